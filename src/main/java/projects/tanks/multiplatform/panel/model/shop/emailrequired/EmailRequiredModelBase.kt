/*
 * Base model that creates its server helper and registers an EmailRequiredCC constructor codec
 * under a fixed model id. It then adopts that id as its own.
 */
package projects.tanks.multiplatform.panel.model.shop.emailrequired

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class EmailRequiredModelBase : Model<EmailRequiredCC>() {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    lateinit var server: EmailRequiredModelServer
    var modelId: Long = 6744857484209767976L
    override var id: Long = 0L

    init {
		initCodecs()
		id = modelId
    }

    /**
     * Runs from the base init, before any subclass properties are initialised. It sets server
     * before registering the codec.
     */
    fun initCodecs() {
        server = EmailRequiredModelServer(this)	
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(EmailRequiredCC::class, false)))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		
    }

}
