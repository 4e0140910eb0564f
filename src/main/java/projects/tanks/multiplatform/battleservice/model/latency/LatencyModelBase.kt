/*
 * Base for the latency model, which maps incoming method ids to Kotlin calls. Construction builds
 * a LatencyModelServer for outgoing calls and sets id to a fixed model id. invoke routes the ping
 * id to the abstract ping that subclasses implement.
 */
package projects.tanks.multiplatform.battleservice.model.latency

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class LatencyModelBase : Model<Unit>() {
    lateinit var server: LatencyModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    private var modelId: Long = 522999963549162435L
    override var id: Long = 0L
    val _pingId = 1440680636919679990L
    init {
        // modelId is declared above this block, so it is already set when this runs.
        initCodecs()
        id = modelId
    }
    fun initCodecs() {
        
        server = LatencyModelServer(this)
    }
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Any other method id is ignored, and the buffer is never read because ping takes no
        // arguments.
        when(methodId) {
            _pingId -> {
                ping()
            }
        }
    }
    abstract fun ping()
}
