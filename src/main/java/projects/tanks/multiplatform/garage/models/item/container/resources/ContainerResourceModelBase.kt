/*
 * Declares the ContainerResource model. Its only job is to register a codec for
 * ContainerResourceCC as this model's constructor data, under modelId, in the model registry. It
 * has no methods that the server calls, so invoke ignores every method id.
 */
package projects.tanks.multiplatform.garage.models.item.container.resources

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

/**
 * Model class for Model 'ContainerResource'
 */
public abstract class ContainerResourceModelBase() : Model<ContainerResourceCC>() {
  public lateinit var server: ContainerResourceModelServer

  /**
   * Reference to the protocol service.
   */
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  /**
   * Reference to the model registry.
   */
  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

  /**
   * Id for model ContainerResource
   */
  public open var modelId: Long = 8703491895745032700L

  init {
    initCodecs()
  }

  public fun initCodecs() {
    server = ContainerResourceModelServer(this)
    var codec: ICodec = protocol.getCodec(TypeCodecInfo(ContainerResourceCC::class, false))
    // Registration uses the modelId value at construction time, so the codec is keyed to that id.
    modelRegistry.registerModelConstructorCodec(modelId, codec)
  }

  override var id: Long = modelId

  /**
   * No methods are defined for this model, so incoming calls are dropped without reading the
   * buffer.
   */
  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
  }
}
