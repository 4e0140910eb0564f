/*
 * Client-side layout model that shows or hides the matchmaking view on server command. Its initial
 * state is a MatchmakingLayoutCC, and initCodecs registers the codec that decodes it. The abstract
 * show and hide handlers are left to subclasses.
 */
package projects.tanks.multiplatform.battleselect.model.matchmaking.view

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class MatchmakingLayoutModelBase : Model<MatchmakingLayoutCC>() {
  lateinit var server: MatchmakingLayoutModelServer
  private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)
  private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
  private var modelId : Id = 5932347630672640435L
  val _hideMatchmakingViewId : Id = 2940206844144431089L
  val _showMatchmakingViewId : Id = 3182939728106937130L
  override var id : Id = 0L
  init {
    initCodecs()
    id = modelId
  }
  fun initCodecs() {
    server = MatchmakingLayoutModelServer(this)
    // modelId is used instead of id because init calls initCodecs before id is assigned, when id
    // is still 0.
    modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(MatchmakingLayoutCC::class, false)))
  }
  // Dispatches a server call to the matching client method.
  override fun invoke(methodId: Id, protocolBuffer: ProtocolBuffer) {
    // Both ids map to handlers that take no arguments, and any other id is ignored.
    when (methodId) {
      _hideMatchmakingViewId -> hideMatchmakingView()
      _showMatchmakingViewId -> showMatchmakingView()
    }
  }
  abstract fun hideMatchmakingView()
  abstract fun showMatchmakingView()
}
