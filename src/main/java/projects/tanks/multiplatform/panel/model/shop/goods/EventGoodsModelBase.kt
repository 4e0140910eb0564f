/*
 * Sets up the event goods model the same way as the card goods one: construction builds an
 * EventGoodsModelServer, registers the GoodsCC codec under this model's own modelId and copies
 * that id into id.
 */
package projects.tanks.multiplatform.panel.model.shop.goods

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class EventGoodsModelBase : Model<GoodsCC>() {
    lateinit var server: EventGoodsModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    var modelId = 7786222713213880898uL.toLong()

    override var id: Long = 0

    /**
     * Order matters: this block follows the delegate and modelId initializers, so initCodecs sees
     * them set; id then replaces its 0 default.
     */
    init {
        initCodecs()
        // Установим id модели
        id = modelId
    }

    fun initCodecs() {
        // Инициализируем серверную часть
        server = EventGoodsModelServer(this)

        // Сообщим Протоколу и Рантайму о том, как упаковать/распаковать данные
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(GoodsCC::class, false)))
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
        }
    }
}
