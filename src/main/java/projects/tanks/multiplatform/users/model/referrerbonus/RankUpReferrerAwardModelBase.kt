/*
 * A model with Unit constructor data and no incoming methods: construction only creates its server
 * object, registers no codec, and invoke ignores every call.
 */
package projects.tanks.multiplatform.users.model.referrerbonus

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class RankUpReferrerAwardModelBase : Model<Unit>() {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    
    
    lateinit var server : RankUpReferrerAwardModelServer

    var modelId : Long = 8828628609170410045L
    
    

    init {
        initCodecs()
    }

    fun initCodecs() {
        server = RankUpReferrerAwardModelServer(this)

    }

    override var id: Long = modelId

    /**
     * No method IDs are handled, so the buffer is never read.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

    
}
