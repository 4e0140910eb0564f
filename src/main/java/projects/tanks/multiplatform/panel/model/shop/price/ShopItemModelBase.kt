/*
 * Base for the shop item price model: construction creates the server helper, registers the
 * ShopItemCC codec under modelId with the model registry, then sets id.
 */
package projects.tanks.multiplatform.panel.model.shop.price

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ShopItemModelBase : Model<ShopItemCC>() {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    override var id: Long = 0
    var modelId: Long = 693025797100292228
    lateinit var server: ShopItemModelServer

    init {
        initCodecs()
        // Assigned after initCodecs, so id is still 0 while registration runs; that step uses only
        // modelId.
        id = modelId
    }

    fun initCodecs() {
        server = ShopItemModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId,
            protocol.getCodec(TypeCodecInfo(ShopItemCC::class, false)))
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
