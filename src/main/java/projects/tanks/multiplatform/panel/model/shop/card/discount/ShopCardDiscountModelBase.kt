/*
 * Base for a model whose constructor data is a ShopCardDiscountCC. Construction registers that
 * type's codec with the model registry under this model id and creates the server wrapper. invoke
 * is empty, so every incoming method call is ignored.
 */
package projects.tanks.multiplatform.panel.model.shop.card.discount

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ShopCardDiscountModelBase: Model<ShopCardDiscountCC>() {

    lateinit var server: ShopCardDiscountModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    fun initCodecs() {
        server = ShopCardDiscountModelServer(this)
        @Suppress("UNCHECKED_CAST")
        (modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ShopCardDiscountCC::class, false))))
    }

    private var modelId = 5172585086901412996L

    override var id = modelId

    /**
     * Kotlin runs initializers in order, so this block must stay below modelId. Otherwise modelId
     * would still be 0 when initCodecs registers the codec.
     */
    init {
        initCodecs()
        id = modelId;
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
