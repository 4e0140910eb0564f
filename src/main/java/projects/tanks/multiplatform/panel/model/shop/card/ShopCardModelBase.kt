/*
 * Base for the shop card model, whose constructor data is ShopCardCC. Construction creates its
 * server sender, registers a codec for ShopCardCC under the model id, and then sets id. Incoming
 * methods are ignored.
 */
package projects.tanks.multiplatform.panel.model.shop.card

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ShopCardModelBase : Model<ShopCardCC>() {

    lateinit var server: ShopCardModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    var modelId: Long = 3714146481313901316L

    override var id: Long = 0L

    init {
        initCodecs()
        id = modelId
    }

    /**
     * Registration pairs modelId with the ShopCardCC codec and reads modelId before id is
     * assigned, so both hold the same value.
     */
    fun initCodecs() {
        server = ShopCardModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ShopCardCC::class, false)))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

}
