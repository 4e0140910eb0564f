/*
 * Registers the TerminalPaymentCC decoder under the model ID and creates the server proxy at
 * construction. invoke returns without reading the buffer for every method ID.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.terminal

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class TerminalPaymentModelBase : Model<TerminalPaymentCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    
    lateinit var server: TerminalPaymentModelServer
    
    private var modelId = 8027606769438621718L
    
    override var id: Long = 0L
    
    /**
     * protocol, modelRegistry and modelId are declared above this block, so Kotlin has initialized
     * them before initCodecs and the id assignment use them.
     */
    init {
        initCodecs()
        id = modelId
    }
    
    fun initCodecs() {
        server = TerminalPaymentModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(TerminalPaymentCC::class, false)))
    }
    
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
