/*
 * Base model for the Smoky shot effects. On construction it takes its id from modelId, builds its
 * server wrapper and registers the codec for SmokyShootSFXCC under that id with the model
 * registry.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.smoky

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public abstract class SmokyShootSFXModelBase(): Model<SmokyShootSFXCC>() {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
  
  public lateinit var server: SmokyShootSFXModelServer

  public var modelId: Long = 1748249573394295263L

  override var id: Long = 0L
  
  /**
   * Property initializers and init blocks run in declaration order, so this block runs after
   * modelId is set. If it were moved above modelId's declaration, it would read modelId as 0.
   */
  init {
    id = modelId
    initCodecs()
  }
  
  public fun initCodecs() {
    server = SmokyShootSFXModelServer(this)
    modelRegistry.registerModelConstructorCodec(modelId,
        protocol.getCodec(TypeCodecInfo(SmokyShootSFXCC::class, false)))
  }
  
  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
  }
}
