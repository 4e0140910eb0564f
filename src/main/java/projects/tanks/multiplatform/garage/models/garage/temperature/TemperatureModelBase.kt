/*
 * Base model whose construction creates its TemperatureModelServer and registers the protocol
 * codec for TemperatureCC with the model registry under modelId. The id reported through the Model
 * contract is set to the same modelId, and subclasses supply the behaviour.
 */
package projects.tanks.multiplatform.garage.models.garage.temperature

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class TemperatureModelBase : Model<TemperatureCC>() {

    lateinit var server: TemperatureModelServer 

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    var modelId: Long = 3122964582367261689

    override var id: Long = 0
        
     /**
      * Kotlin runs initialisers in declaration order, so this block sees modelId already assigned
      * and its write to id is not undone by id's own initialiser, which ran earlier.
      */
     init {
        this.initCodecs()
        
        this.id = modelId
    }

    fun initCodecs() {

        server = TemperatureModelServer(this)
        
         modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(TemperatureCC::class, false)))
        
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        
    }
}
