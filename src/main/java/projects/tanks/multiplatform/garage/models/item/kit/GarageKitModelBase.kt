/*
 * Base model for garage kits. While the object is built, it creates a GarageKitModelServer and
 * registers the GarageKitCC codec under modelId. It then copies that id into id.
 */
package projects.tanks.multiplatform.garage.models.item.kit

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

@Suppress("UNUSED_VARIABLE", "UNCHECKED_CAST")
abstract class GarageKitModelBase : Model<GarageKitCC>() {
    lateinit var server: GarageKitModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    var modelId = 5219530271535770658L
    override var id: Long = 0L


    /**
     * modelId is set by its initializer before this block runs, so registration uses the real id
     * rather than 0.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = GarageKitModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(GarageKitCC::class, false)))
    }


    /**
     * Every incoming methodId is ignored, along with its buffer.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {}
}
