/*
 * Base model that builds its server helper and registers a constructor codec for
 * ShopItemAdditionalDescriptionCC when it is constructed. The codec is keyed by a fixed model id,
 * which the model also takes as its own id. Subclasses extend it for concrete behaviour.
 */
package projects.tanks.multiplatform.panel.model.shop.description

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ShopItemAdditionalDescriptionModelBase : Model<ShopItemAdditionalDescriptionCC>() {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    lateinit var server: ShopItemAdditionalDescriptionModelServer
    var modelId: Long = 7810820263988615290L
    override var id: Long = 0L

    /**
     * Sits below the modelId declaration so modelId is already set here. If it were moved above,
     * registration would use 0.
     */
    init {
		initCodecs()
		id = modelId
    }

    fun initCodecs() {
        server = ShopItemAdditionalDescriptionModelServer(this)	
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ShopItemAdditionalDescriptionCC::class, false)))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		
    }

}
