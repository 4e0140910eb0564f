/*
 * Defines a model base that reacts to no incoming server calls and only exposes an outgoing call
 * through its server field. Construction builds that server object, then sets id from the fixed
 * model identifier.
 */
package projects.tanks.multiplatform.entrance.model.entrance.newbie

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class NewbieRegistrationModelBase : Model<Unit>() {
    lateinit var server: NewbieRegistrationModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    
    override var id = 0L
    private var modelId: Long = 7489104450652593169L
    /**
     * initCodecs runs before id is assigned, so the server object is created while id is still 0.
     */
    init {
        initCodecs()
        id = modelId
    }
    
    fun initCodecs() {
        server = NewbieRegistrationModelServer(this)
    }
    
    /**
     * Every methodId is ignored and the buffer is left unread.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
