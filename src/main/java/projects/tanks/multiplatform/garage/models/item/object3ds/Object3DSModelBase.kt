/*
 * Base model that, on construction, creates an Object3DSModelServer bound to itself and registers
 * the Object3DSCC codec under a fixed model id. It then adopts that id as its own.
 */
package projects.tanks.multiplatform.garage.models.item.object3ds

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

/**
 * Трехмерная модель.
 */
abstract class Object3DSModelBase(
) : Model<Object3DSCC>() {

  lateinit var server: Object3DSModelServer

  private val protocol: IProtocol  by ServiceDelegate(IProtocol::class, null)
  private val modelRegistry: ModelRegistry  by ServiceDelegate(ModelRegistry::class, null)

  /**
   * Must stay above init, because property initializers and init blocks run in declaration order;
   * a later declaration would leave this at 0 during registration.
   */
  private var modelId: Long = 6430862429652735997

  override var id: Long = 0

  init {
    initCodecs()
    id = modelId
  }

  fun initCodecs() {

    server = Object3DSModelServer(this)

    modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(Object3DSCC::class, false)))              
  }


  /* EXTERNAL METHODS */
  override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
  }

}
