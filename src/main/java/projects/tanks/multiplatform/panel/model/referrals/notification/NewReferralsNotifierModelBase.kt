/*
 * Dispatches two server notifications about new referrals. invoke matches the method id against
 * two constants, reads one Int from the buffer, and passes it to the matching abstract handler.
 * The construction type is Unit and no constructor codec is registered. initCodecs only creates
 * the NewReferralsNotifierModelServer used for outgoing requests.
 */
package projects.tanks.multiplatform.panel.model.referrals.notification

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class NewReferralsNotifierModelBase : Model<Unit>() {



  private val protocol : IProtocol by ServiceDelegate( IProtocol::class, null )

  private val modelRegistry : ModelRegistry by ServiceDelegate( ModelRegistry::class, null )

  lateinit var server : NewReferralsNotifierModelServer

  var modelId : Long = 4982009282439645731


  val _notifyNewReferralsCountUpdatedId : Long = 8982072111657657885

  val _notifyReferralAddedId : Long = 6985046228947204446

  override var id = 0L

  init {
      initCodecs()
      id = modelId
  }

  fun initCodecs() {
      server = NewReferralsNotifierModelServer(this)
  }

  override operator 
  fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
      if (methodId == _notifyNewReferralsCountUpdatedId) {
          // Both payloads are a single Int read straight from the underlying buffer rather than
          // through a codec. Method ids that match neither constant are ignored.
          val count = protocolBuffer.buffer.readInt()
          notifyNewReferralsCountUpdated(count)
      } else if (methodId == _notifyReferralAddedId) {
          val newReferralsCount = protocolBuffer.buffer.readInt()
          notifyReferralAdded(newReferralsCount)
    }
  }

  abstract fun notifyNewReferralsCountUpdated(count: Int)

  abstract fun notifyReferralAdded(newReferralsCount: Int)
}
