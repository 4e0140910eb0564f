/*
 * Base for the billboards model. Constructing it creates its server helper, registers a
 * BillboardCC constructor codec under modelId, and then copies modelId into id. Its invoke has an
 * empty body, so incoming method calls are dropped whatever their id.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.billboard

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class BillboardsModelBase : Model<BillboardCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    
    lateinit var server: BillboardsModelServer
    
    var modelId: Long = 2101100305743734614
    
    // Declared before the init block so its initializer does not overwrite the assigned id
    override var id: Long = 0
    
    /**
     * This runs after protocol, modelRegistry and modelId are initialized, because they are
     * declared above it, and initCodecs needs all three.
     */
    init {
        initCodecs()
        id = modelId
    }
    
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {}
    
    fun initCodecs() {
        server = BillboardsModelServer(this)
                                
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(BillboardCC::class, false)))
    }
}
