/*
 * Declares the abstract client model for the invite flag: constructing it builds the outgoing
 * sender and registers a codec for NotificationEnabledCC under modelId, which also becomes id.
 */
package projects.tanks.multiplatform.users.model.switchbattleinvite

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class NotificationEnabledModelBase : Model<NotificationEnabledCC>() {
  lateinit var server: NotificationEnabledModelServer

  private val protocol  by ServiceDelegate(IProtocol::class)

  private val modelRegistry  by ServiceDelegate(ModelRegistry::class)

  private var modelId = 5111180848188020047

  override var id = 0L

  init {
    // initCodecs reads modelId itself, so it works even though id is assigned afterwards.
    initCodecs()
    this.id = modelId
  }

  fun initCodecs() {
    server = NotificationEnabledModelServer(this)
    modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(NotificationEnabledCC::class, false)))
  }

  /**
   * Incoming method calls are ignored.
   */
  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
  }

}
