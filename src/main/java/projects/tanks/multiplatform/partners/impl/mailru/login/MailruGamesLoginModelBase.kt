/*
 * Abstract client model that sets its own fixed model id when it is built and creates the matching
 * server object. It decodes no incoming methods, so invoke ignores every method id it receives.
 */
package projects.tanks.multiplatform.partners.impl.mailru.login

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class MailruGamesLoginModelBase : Model<Unit>() {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    lateinit  var server: MailruGamesLoginModelServer

    private var modelId: Long = 2374257493686035029L
    /**
     * This starts at 0 and gets modelId only in the init block below, which runs after this
     * initializer.
     */
    override var id: Long = 0

    init {
        initCodecs()

id = this.modelId

    }

    fun initCodecs() {


// This runs during construction, so server is assigned before any caller can reach it.
server = MailruGamesLoginModelServer(this)

    }

    // This model has no client methods.
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

}
