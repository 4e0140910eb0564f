/*
 * Base model that handles no incoming methods; construction creates its BattleTDMModelServer and
 * sets id to a fixed model id.
 */
package projects.tanks.multiplatform.battleservice.model.battle.tdm

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class BattleTDMModelBase : Model<Unit>() {
    lateinit var server: BattleTDMModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    private var modelId: Long = 3504404725408555587L
    override var id: Long = 0L
    /**
     * modelId is declared above this block, so it is already set when this runs; server is usable
     * only after initCodecs returns.
     */
    init {
        initCodecs()
        id = modelId
    }
    fun initCodecs() {
        
        server = BattleTDMModelServer(this)
    }
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
    
}
