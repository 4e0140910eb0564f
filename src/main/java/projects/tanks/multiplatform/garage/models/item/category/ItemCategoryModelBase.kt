/*
 * Sets up the item category model base the same way. On construction it makes an
 * ItemCategoryModelServer and fetches an ItemCategoryCC codec from the protocol service. It
 * registers that codec under modelId, then copies modelId into id.
 */
package projects.tanks.multiplatform.garage.models.item.category

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ItemCategoryModelBase : Model<ItemCategoryCC>() {
    lateinit var server: ItemCategoryModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    /**
     * Changing this after construction neither re-registers the codec nor updates id, because both
     * read it only once, in init.
     */
    var modelId: Long = 2114179554921095892L
    override var id: Long = 0

    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = ItemCategoryModelServer(this)
        var codec = protocol.getCodec(TypeCodecInfo(ItemCategoryCC::class, false))
        modelRegistry.registerModelConstructorCodec(modelId, codec)
    }

    // This model has no client methods; incoming calls are ignored.
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
