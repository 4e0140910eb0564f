/*
 * Sets up the client side of the group lifecycle model under modelId and builds the server proxy
 * used to send group requests, while incoming server calls are ignored.
 */
package projects.tanks.multiplatform.battleselect.model.matchmaking.grouplifecycle

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class MatchmakingGroupLifecycleModelBase : Model<Unit>() {
    lateinit var server : MatchmakingGroupLifecycleModelServer
    private val protocol: IProtocol by ServiceDelegate()
    private val modelRegistry: ModelRegistry by ServiceDelegate()
    var modelId: Long = 1777275958066775110
    override var id: Long = 0

    /**
     * Runs after modelId is set above, so id receives that value rather than zero.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = MatchmakingGroupLifecycleModelServer(this)
    }

    // This model receives no calls from the server.
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
