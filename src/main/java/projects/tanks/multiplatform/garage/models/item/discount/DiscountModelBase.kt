/*
 * Base for the discount model. Construction creates a DiscountModelServer and registers a
 * DiscountCC codec in the model registry under modelId.
 */
package projects.tanks.multiplatform.garage.models.item.discount

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class DiscountModelBase : Model<DiscountCC>() {
    lateinit var server: DiscountModelServer
    private val protocol: IProtocol by ServiceDelegate()
    private val modelRegistry: ModelRegistry by ServiceDelegate()

    var modelId: Long = 2951667042968033849L

    override var id = modelId

    
    fun initCodecs() {
		server = DiscountModelServer(this)
		// Keyed by modelId, the same value id was copied from, so the registered codec and id
		// agree unless modelId is reassigned.
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(DiscountCC::class, false)))
	}
    
    init {
        initCodecs()
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        
    }
}
