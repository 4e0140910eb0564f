/*
 * Client-side base for an item view category model. On creation it builds an outbound sender and
 * registers a codec for ItemViewCategoryCC under its model id, then sets id from modelId.
 */
package projects.tanks.multiplatform.garage.models.item.view

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ItemViewCategoryModelBase constructor() : Model<ItemViewCategoryCC>() {
    lateinit var server: ItemViewCategoryModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    var modelId: Long = 6117306895090150422L

    override var id: Long = 0

    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = ItemViewCategoryModelServer(this)

        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ItemViewCategoryCC::class, false)))
    }



    /**
     * No incoming method ids are matched here, so every call passed to this method is ignored.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {}
}
