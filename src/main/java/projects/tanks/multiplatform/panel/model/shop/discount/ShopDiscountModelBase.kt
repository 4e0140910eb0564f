/*
 * Base model that, when constructed, builds its server helper and registers a ShopDiscountCC
 * constructor codec under a fixed model id. It then uses that same id as its own.
 */
package projects.tanks.multiplatform.panel.model.shop.discount

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ShopDiscountModelBase : Model<ShopDiscountCC>() {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    lateinit var server: ShopDiscountModelServer
    var modelId: Long = 8458424802385151068L
    /**
     * Overrides the id from Model. The init block replaces it with modelId, so after construction
     * it reads 8458424802385151068.
     */
    override var id: Long = 0L

    /**
     * Runs after modelId's initializer because it is declared below it.
     */
    init {
		initCodecs()
		id = modelId
    }

    fun initCodecs() {
        server = ShopDiscountModelServer(this)	
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ShopDiscountCC::class, false)))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		
    }

}
