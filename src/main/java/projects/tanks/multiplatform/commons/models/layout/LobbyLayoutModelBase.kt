/*
 * Base for the lobby layout model. Its init block builds the sender for outgoing calls, bound to
 * this model, and then sets the model id. Incoming calls are ignored because this model handles no
 * client methods.
 */
package projects.tanks.multiplatform.commons.models.layout

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class LobbyLayoutModelBase : Model<Unit>() {
    // Server Model
    lateinit var server: LobbyLayoutModelServer

    // Initialization
    private val protocol: IProtocol by ServiceDelegate()
    private val modelRegistry: ModelRegistry by ServiceDelegate()
    var modelId: Long = 5255782026414758079L
    override var id: Long = 0

    init {
        initCodecs()
        id = modelId
    }

    /**
     * Called from init. Calling it again replaces server with a new sender.
     */
    fun initCodecs() {
        server = LobbyLayoutModelServer(this)
    }

    // This model has no client methods
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
