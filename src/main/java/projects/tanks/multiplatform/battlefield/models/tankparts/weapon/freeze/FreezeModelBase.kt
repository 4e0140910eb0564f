/*
 * Base for the freeze model. Construction builds a FreezeModelServer for outgoing calls and
 * registers the FreezeCC constructor codec under modelId. Incoming method ids are then routed to
 * the abstract startFire and stopFire handlers, which subclasses implement.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.freeze

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class FreezeModelBase() : Model<FreezeCC>() {
  private val protocolDelegate = ServiceDelegate<IProtocol>(IProtocol::class, null)
  private val protocol: IProtocol by protocolDelegate
  private val modelRegistryDelegate = ServiceDelegate<ModelRegistry>(ModelRegistry::class, null)
  private val modelRegistry: ModelRegistry by modelRegistryDelegate
  lateinit var server: FreezeModelServer

  override var id: Long = 0

  var modelId: Long = 9105939015977236209L

  val _startFireId: Long = 6913197136739750316L
  val _stopFireId: Long = 7958737744601211588L

  /**
   * Kotlin runs initializers and init blocks in declaration order, so modelId and the service
   * delegates above are already set when initCodecs uses them. id is assigned only after
   * registration.
   */
  init {
    initCodecs()

    this.id = modelId
  }

  abstract fun startFire()

  abstract fun stopFire()

  fun initCodecs() {
    this.server = FreezeModelServer(this)

    modelRegistry.registerModelConstructorCodec(modelId,
        protocol.getCodec(TypeCodecInfo(FreezeCC::class, false)))
  }

  // Dispatches a server method call to its handler by method id.
  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    // Neither handler takes arguments, so the buffer is never read here, and an unknown id falls
    // through with no effect.
    if (methodId == _startFireId) {
      startFire()
    } else if (methodId == _stopFireId) {
      stopFire()
    }
  }


}
