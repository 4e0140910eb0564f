/*
 * Sets up the client side of the Facebook entrance model. Construction creates a
 * FacebookEntranceModelServer tied to this model and then copies modelId into id. invoke has only
 * an empty else branch, so every incoming method id is ignored.
 */
package projects.tanks.multiplatform.entrance.model.entrance.facebook

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class FacebookEntranceModelBase(
) : Model<Unit>() {
    // server
    lateinit var server: FacebookEntranceModelServer

    // Model
    private val protocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry by ServiceDelegate(ModelRegistry::class, null)

    // model interface
    var modelId = 743702014493292526L
    override var id: Long = 0

    /**
     * modelId and id are declared above this block, so their initializers have already run when it
     * overwrites id.
     */
    init {
        initCodecs()
        this.id = modelId
    }

    fun initCodecs() {
        server = FacebookEntranceModelServer(this)
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            else -> {}
        }
    }
}
