/*
 * Receives the server's ping call for this model and hands it to the subclass's ping, while
 * initCodecs attaches a TimeCheckerModelServer for sending replies.
 */
package projects.tanks.multiplatform.battlefield.models.anticheat.timechecker

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class TimeCheckerModelBase : Model<Unit>() {
    lateinit var server : TimeCheckerModelServer
    private val protocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry by ServiceDelegate(ModelRegistry::class, null)


    var modelId : Long = 3212313432839858454L

    val _pingId : Long = 3548323294445661361L

    override var id : Long = 0

    /**
     * Runs after the field initializers above, so modelId is already set when it is copied into
     * id.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = TimeCheckerModelServer(this)
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when(methodId) {
            // Kotlin evaluates arguments left to right, so the Int is read before the Float,
            // matching the order on the wire. Method ids not listed here are ignored.
            _pingId -> this.ping(protocolBuffer.buffer.readInt(), protocolBuffer.buffer.readFloat())
        }
    }

    abstract fun ping(serverSessionTime: Int, clientPing: Float)
}
