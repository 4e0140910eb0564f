/*
 * Defines an abstract client model with no init parameters. Building it creates the server-side
 * sender that points back at this model, and any incoming method invocation is accepted and has no
 * effect.
 */
package projects.tanks.multiplatform.garage.models.item.upgradeable.discount

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class DiscountForUpgradeModelBase: Model<Unit>() {
    lateinit var server: DiscountForUpgradeModelServer

    private val protocol: IProtocol by ServiceDelegate()

    private val modelRegistry: ModelRegistry by ServiceDelegate()
    
    var modelId: Long = 3127254869076158060L

    /**
     * Reads modelId, which is declared above and so is already set; if it were declared below, id
     * would start as 0.
     */
    override var id: Long = modelId

    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = DiscountForUpgradeModelServer(this)
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        
    }
}
