/*
 * Base for the discount-collector model, whose constructor data type is Unit. Construction only
 * creates its server object. Unlike DiscountModelBase, it registers no constructor codec.
 */
package projects.tanks.multiplatform.garage.models.item.discount

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class DiscountCollectorModelBase : Model<Unit>() {
    lateinit var server: DiscountCollectorModelServer
    private val protocol: IProtocol by ServiceDelegate()
    private val modelRegistry: ModelRegistry by ServiceDelegate()

    var modelId: Long = 8143863462021990978L

    /**
     * Set once from modelId's preset value when the object is constructed.
     */
    override var id = modelId

    
    fun initCodecs() {
		server = DiscountCollectorModelServer(this)
	}
    
    init {
        initCodecs()
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        
    }
}
