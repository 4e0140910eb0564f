/*
 * Client model with a fixed id and a server object; invoke accepts any method id and reads nothing
 * from the buffer.
 */
package projects.tanks.multiplatform.partners.impl.steam

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open abstract class SteamLoginModelBase : Model<Unit>() {

  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

  public var modelId: Long = 837282364443996203L

  public override var id: Long = 0L

  lateinit var server: SteamLoginModelServer

  /**
   * Builds the server object, then copies modelId, already set by its initializer above, into id.
   */
  init {
    initCodecs()
    id = modelId
  }

  fun initCodecs() {
    server = SteamLoginModelServer(this)
  }

  open override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
  }

}
