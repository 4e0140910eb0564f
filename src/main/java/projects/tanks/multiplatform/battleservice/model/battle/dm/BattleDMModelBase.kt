/*
 * Declares an abstract model base whose constructor builds a server helper bound to this instance,
 * then sets id from the fixed modelId.
 */
package projects.tanks.multiplatform.battleservice.model.battle.dm

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class BattleDMModelBase : Model<Unit>() {

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

    lateinit var server: BattleDMModelServer
    private val protocol: IProtocol by ServiceDelegate()
    private val modelRegistry: ModelRegistry by ServiceDelegate()

    
        /**
         * Kotlin runs initializers in text order, so this must stay above the init block; moved
         * below it, id would be set to 0.
         */
        var modelId: Long = 3262996856113624369

    override var id : Long = 0

    fun initCodecs() {
        server = BattleDMModelServer(this)
        
    }

    

    init {
        initCodecs()
        id = modelId
    }
}
