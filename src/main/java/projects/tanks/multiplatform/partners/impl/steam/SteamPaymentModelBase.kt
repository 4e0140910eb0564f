/*
 * Client model with a fixed id whose server object sends the outgoing requests; it receives
 * nothing itself.
 */
package projects.tanks.multiplatform.partners.impl.steam

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open abstract class SteamPaymentModelBase : Model<Unit>() {

  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

  public var modelId: Long = 7119025230667142680L

  public override var id: Long = 0L

  lateinit var server: SteamPaymentModelServer

  init {
    initCodecs()
    id = modelId
  }

  fun initCodecs() {
    server = SteamPaymentModelServer(this)
  }

  /**
   * Empty handler: every incoming method id is ignored and the buffer is left unread, so a call
   * sent to this model has no effect here.
   */
  open override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
  }

}
