/*
 * Base model that handles no incoming methods; construction creates its BattleTJRModelServer and
 * sets id to a fixed model id.
 */
package projects.tanks.multiplatform.battleservice.model.battle.tjr

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class BattleTJRModelBase : Model<Unit>() {
    lateinit var server: BattleTJRModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    private var modelId: Long = 7735533627899934139L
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
        
        server = BattleTJRModelServer(this)
    }
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
    
}
