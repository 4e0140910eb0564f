/*
 * Registers a constructor codec for TankSuperchargeCC under a fixed model id while the object is
 * built, then routes incoming method ids to two abstract hooks that a subclass implements. The
 * protocol buffer handed to invoke is never read, because neither hook takes arguments.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.supercharge

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

@Suppress("unused", "UNCHECKED_CAST")
abstract class TankSuperchargeModelBase : Model<TankSuperchargeCC>() {
  lateinit var server: TankSuperchargeModelServer

  override var id: Long = 0
  private var modelId: Long = 973781565169577734
  val _superchargeActivatedId: Long = 7647720059052212221
  val _superchargeDeactivatedId: Long = 7657330805330041244
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
  
  /**
   * This block sits below modelId and both delegated services, so those are already set up when it
   * runs. As a result, initCodecs registers under the real id instead of 0.
   */
  init {
    initCodecs()
    id = modelId
  }

  fun initCodecs() {
    server = TankSuperchargeModelServer(this)
    modelRegistry.registerModelConstructorCodec(this.modelId, protocol.getCodec(TypeCodecInfo(TankSuperchargeCC::class, false)))
  }

  /**
   * An id that matches neither constant does nothing and raises no error.
   */
  override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    if (methodId == _superchargeActivatedId) {
      superchargeActivated()
    } else if (methodId == _superchargeDeactivatedId) {
      superchargeDeactivated()
    }
  }

  abstract fun superchargeActivated()

  abstract fun superchargeDeactivated()
}
