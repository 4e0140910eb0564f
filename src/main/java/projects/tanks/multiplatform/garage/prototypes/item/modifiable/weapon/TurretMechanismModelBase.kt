/*
 * Registers TurretMechanismCC as the constructor data type for model id 149643551432886459.
 * Construction creates the server handle, then registers the codec, then copies modelId into id.
 * invoke is empty, so calls arriving for this model are dropped.
 */
package projects.tanks.multiplatform.garage.prototypes.item.modifiable.weapon

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class TurretMechanismModelBase() : Model<TurretMechanismCC>() {
    private val protocol : IProtocol by ServiceDelegate()
    private val modelRegistry : ModelRegistry by ServiceDelegate()
    /**
     * Initialised before the init block runs, so the codec is registered under this id and not
     * under 0.
     */
    var modelId : Long = 149643551432886459L
    override var id = 0L
    
    lateinit var server: TurretMechanismModelServer
    
    init {
        this.initCodecs()
        // Until this line, id reads 0.
        this.id = this.modelId
    }
    
    fun initCodecs() {
        server = TurretMechanismModelServer(this)
        this.modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(TurretMechanismCC::class, false)))
    }
    
    // This model has no client methods to dispatch.
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
    
}
