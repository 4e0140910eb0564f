/*
 * Client-side model that reacts when the server reports that entering as a spectator failed
 * because no suitable battle was found. The base class routes that call to an abstract handler and
 * keeps a server proxy for outgoing calls. During construction, init first runs initCodecs, which
 * creates the proxy, and only then sets id to modelId.
 */
package projects.tanks.multiplatform.battleselect.model.matchmaking.spectator

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class MatchmakingSpectatorEntranceModelBase : Model<Unit>() {
  lateinit var server: MatchmakingSpectatorEntranceModelServer
  private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)
  private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
  private var modelId : Id = 9207859197453853002L
  val _enterFailedNoSuitableBattlesId : Id = 245987130908991811L
  override var id : Id = 0L
  init {
    initCodecs()
    id = modelId
  }
  fun initCodecs() {
    // The proxy gets this model as its owner, so outgoing calls can be issued as soon as
    // construction ends.
    server = MatchmakingSpectatorEntranceModelServer(this)
  }
  // Dispatches a server call to the matching client method.
  override fun invoke(methodId: Id, protocolBuffer: ProtocolBuffer) {
    // Any method id other than the one known here is ignored, and the buffer is never read because
    // the handler takes no arguments.
    when (methodId) {
      _enterFailedNoSuitableBattlesId -> enterFailedNoSuitableBattles()
    }
  }
  abstract fun enterFailedNoSuitableBattles()
}
