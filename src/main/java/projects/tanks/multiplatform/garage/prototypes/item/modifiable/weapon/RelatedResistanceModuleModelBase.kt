/*
 * Registers RelatedResistanceModuleCC as the constructor data type for model id
 * 5988756521593027564, so the registry can decode it. Construction creates the server handle and
 * registers the codec before id is copied from modelId. invoke reads nothing, so incoming client
 * calls are ignored.
 */
package projects.tanks.multiplatform.garage.prototypes.item.modifiable.weapon

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class RelatedResistanceModuleModelBase() : Model<RelatedResistanceModuleCC>() {
    private val protocol : IProtocol by ServiceDelegate()
    private val modelRegistry : ModelRegistry by ServiceDelegate()
    /**
     * Declared above the init block, so initCodecs already sees this value. Moving it below init
     * would register the codec under 0.
     */
    var modelId : Long = 5988756521593027564L
    override var id = 0L
    
    lateinit var server: RelatedResistanceModuleModelServer
    
    init {
        this.initCodecs()
        // id is still 0 while initCodecs runs, which is why registration uses modelId rather than
        // id.
        this.id = this.modelId
    }
    
    fun initCodecs() {
        server = RelatedResistanceModuleModelServer(this)
        this.modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(RelatedResistanceModuleCC::class, false)))
    }
    
    // This model has no client methods to dispatch.
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
    
}
