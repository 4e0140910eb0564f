/*
 * Routes login-related calls from the server to abstract handlers that a subclass implements,
 * matching each call by its method id. None of the three calls carries arguments, so nothing is
 * decoded. Constructing the model also creates the LoginModelServer used to send login requests.
 */
package projects.tanks.multiplatform.entrance.model.entrance.login

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class LoginModelBase : Model<Unit>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    lateinit var server: LoginModelServer

    private var modelId: Long = 7384979261462408242L

    val _request2FaCodeId: Long = 3377380964115009138L

    val _wrong2FaCodeId: Long = 6941935892500153516L

    val _wrongPasswordId: Long = 6160917066910786241L

    init {
        initCodecs()
    }

    /**
     * Initializers run in declaration order, so this reads modelId after it has been set and takes
     * its value.
     */
    override var id: Long = modelId

    fun initCodecs() {
        server = LoginModelServer(this)
    }

    // Dispatches an incoming server call to the matching client method.
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // A method id not listed is ignored silently, because the when has no else branch.
        when (methodId) {
            _request2FaCodeId -> request2FaCode()
            _wrong2FaCodeId -> wrong2FaCode()
            _wrongPasswordId -> wrongPassword()
        }
    }

    abstract fun request2FaCode()

    abstract fun wrong2FaCode()

    abstract fun wrongPassword()
}
