/*
 * Creates the Google entrance model base, which handles no incoming methods and only wires up its
 * outgoing server. The init block builds a GoogleEntranceModelServer around this model and then
 * sets id from modelId. invoke therefore ignores every method id it is given.
 */
package projects.tanks.multiplatform.entrance.model.entrance.google

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class GoogleEntranceModelBase(
) : Model<Unit>() {
    // server
    lateinit var server: GoogleEntranceModelServer

    // Model
    private val protocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry by ServiceDelegate(ModelRegistry::class, null)

    // model interface
    var modelId = 5443730253864521714L
    override var id: Long = 0

    /**
     * This block runs after the modelId and id initializers, so id takes the value of modelId
     * instead of 0.
     */
    init {
        initCodecs()
        this.id = modelId
    }

    fun initCodecs() {
        server = GoogleEntranceModelServer(this)
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            else -> {}
        }
    }
}
