/*
 * Base for a client model that sends registration events to the server. Incoming calls are ignored
 * because invoke does nothing. Construction creates the outgoing proxy and then takes its id from
 * modelId.
 */
package projects.tanks.multiplatform.entrance.model.entrance.logging

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class RegistrationEventModelBase : Model<Unit>() {
    lateinit var server: RegistrationEventModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class);
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class);
    
    var modelId: Long = 2037623193005108804L;
    
    override var id: Long = 0;
    
    fun initCodecs() {
        server = RegistrationEventModelServer(this);
    }
    

    
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        
    }
    
    /**
     * Runs after the property initializers, so modelId is already set when it is copied into id.
     */
    init {
        initCodecs();
        id = modelId;
    }
    
    
}
