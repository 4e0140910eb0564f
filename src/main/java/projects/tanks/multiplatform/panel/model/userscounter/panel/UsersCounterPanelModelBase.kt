/*
 * Abstract base for the users counter panel model: it routes one incoming method id to the
 * abstract saveUniqueUserId and creates the helper used for outgoing calls.
 */
package projects.tanks.multiplatform.panel.model.userscounter.panel

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class UsersCounterPanelModelBase() : Model<Unit>() {

    lateinit var server: UsersCounterPanelModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    var modelId = 6987133563177029220
    val _saveUniqueUserIdId = 9006618999845515525

    override var id: Long = 0

    init {
        initCodecs();
        id = modelId
    }

    fun initCodecs() {
        server = UsersCounterPanelModelServer(this)
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // The argument is read as a raw long straight from the buffer, not through a codec; any
        // unmatched method id is silently dropped.
        when (methodId) {
            _saveUniqueUserIdId -> saveUniqueUserId(protocolBuffer.buffer.readLong())
        }
    }



    /**
     * Implemented by subclasses; receives the long decoded in invoke.
     */
    abstract fun saveUniqueUserId(id: Long)
}
