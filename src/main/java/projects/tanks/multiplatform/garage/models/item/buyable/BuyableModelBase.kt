/*
 * Builds the buyable item model base. Construction creates the BuyableModelServer helper and asks
 * the protocol service for a BuyableCC codec. It registers that codec with the model registry
 * under modelId, which also becomes the model's id.
 */
package projects.tanks.multiplatform.garage.models.item.buyable

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class BuyableModelBase : Model<BuyableCC>() {
    lateinit var server: BuyableModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    var modelId: Long = 2769268442698022653L
    override var id: Long = 0

    /**
     * This block runs after the fields above are initialized, so modelId and both service
     * delegates are ready when initCodecs uses them.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = BuyableModelServer(this)
        var codec = protocol.getCodec(TypeCodecInfo(BuyableCC::class, false))
        modelRegistry.registerModelConstructorCodec(modelId, codec)
    }

    // This model has no client methods; incoming calls are ignored.
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
