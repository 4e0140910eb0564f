/*
 * Base for models that receive charging start and finish calls: invoke matches the method id and
 * calls the abstract handler, and init builds the server-side sender and sets id from modelId.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.charging

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class WeaponChargingCommunicationModelBase : Model<Unit>() {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
  lateinit var server: WeaponChargingCommunicationModelServer
  var modelId: Long = 5364948468178137841L
  val _handleChargingFinishId: Long
  val _handleChargingStartId: Long
  override var id: Long = 0L
  init {
    _handleChargingFinishId = 5729258564735115120L
    _handleChargingStartId = 410241468043754693L
    // initCodecs runs inside the base init and creates the sender with this model, so server is
    // set before any subclass initializer runs.
    initCodecs()
    id = modelId
  }

  fun initCodecs() {
    server = WeaponChargingCommunicationModelServer(this)
  }

  // Dispatches an incoming server call to the handler matching its method id
  override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    if (methodId == _handleChargingFinishId) {
      // Finish carries one Int, read as durationMs; start carries nothing, and ids matching
      // neither branch are ignored.
      handleChargingFinish(protocolBuffer.buffer.readInt())
    } else if (methodId == _handleChargingStartId) {
      handleChargingStart()
    }
  }
  abstract fun handleChargingFinish(durationMs: Int)
  abstract fun handleChargingStart()
}
