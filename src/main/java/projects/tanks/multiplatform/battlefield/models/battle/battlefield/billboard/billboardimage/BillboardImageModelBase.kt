/*
 * Base for the billboard image model. Constructing it creates a BillboardImageModelServer,
 * registers a BillboardImageCC constructor codec under modelId, and then sets id to modelId. Its
 * invoke has an empty body, so every incoming method call is dropped.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.billboard.billboardimage

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class BillboardImageModelBase : Model<BillboardImageCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    
    lateinit var server: BillboardImageModelServer
    
    var modelId: Long = 7267982595724632282
    
    // Declared before the init block so its initializer does not overwrite the assigned id
    override var id: Long = 0
    
    /**
     * Order matters: the delegates and modelId above are already set when this runs, and id is
     * assigned last so that the model reports modelId.
     */
    init {
        initCodecs()
        id = modelId
    }
    
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {}
    
    fun initCodecs() {
        server = BillboardImageModelServer(this)
                                
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(BillboardImageCC::class, false)))
    }
}
