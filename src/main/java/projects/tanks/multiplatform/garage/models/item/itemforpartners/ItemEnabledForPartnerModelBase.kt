/*
 * Base model for the partner-item feature. While the object is built, it creates its server helper
 * and registers a codec for ItemEnabledForPartnerCC under modelId. It then copies that id into id.
 */
package projects.tanks.multiplatform.garage.models.item.itemforpartners

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

@Suppress("UNUSED_VARIABLE", "UNCHECKED_CAST")
abstract class ItemEnabledForPartnerModelBase : Model<ItemEnabledForPartnerCC>() {
    lateinit var server: ItemEnabledForPartnerModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    var modelId = 213661725715747381L
    override var id: Long = 0L


    /**
     * Property initializers run before this block, so modelId already holds its value when
     * initCodecs registers the codec under it. id stays 0 until the next line runs.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = ItemEnabledForPartnerModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ItemEnabledForPartnerCC::class, false)))
    }


    /**
     * Incoming calls are dropped: any methodId with any buffer does nothing.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {}
}
