/*
 * Base for a client model that sends registration UX logging calls to the server. Incoming calls
 * are ignored because invoke does nothing. The init block builds the outgoing proxy and then sets
 * id from modelId.
 */
package projects.tanks.multiplatform.entrance.model.entrance.logging

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class RegistrationUXLoggerModelBase : Model<Unit>() {
    lateinit var server: RegistrationUXLoggerModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class);
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class);
    
    var modelId: Long = 6417671822482579265L;
    
    override var id: Long = 0;
    
    fun initCodecs() {
        server = RegistrationUXLoggerModelServer(this);
    }
    

    
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        
    }
    
    /**
     * Runs after the property initializers, so modelId already holds its value when it is assigned
     * to id.
     */
    init {
        initCodecs();
        id = modelId;
    }
    
    
}
