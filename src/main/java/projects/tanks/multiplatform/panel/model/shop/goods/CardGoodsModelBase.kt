/*
 * Sets up the card goods model: construction creates its CardGoodsModelServer and registers a
 * GoodsCC codec under modelId, so the runtime can unpack this model's constructor data, then sets
 * id to modelId.
 */
package projects.tanks.multiplatform.panel.model.shop.goods

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class CardGoodsModelBase : Model<GoodsCC>() {
    lateinit var server: CardGoodsModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    var modelId = 6395651505226788750uL.toLong()

    override var id: Long = 0

    /**
     * Runs after the property initializers above it, so the service delegates and modelId are
     * ready when initCodecs reads them.
     */
    init {
        initCodecs()
        // Установим id модели
        id = modelId
    }

    fun initCodecs() {
        // Инициализируем серверную часть
        server = CardGoodsModelServer(this)

        // Сообщим Протоколу и Рантайму о том, как упаковать/распаковать данные
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(GoodsCC::class, false)))
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
        }
    }
}
