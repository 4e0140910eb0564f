/*
 * Abstract base for the payment loader model. When constructed, it creates the server-call proxy
 * and registers a PaymentLoaderCC codec under this model's id. It then adopts that id as its own.
 * No incoming server methods are dispatched.
 */
package projects.tanks.multiplatform.panel.model.payment.loader

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class PaymentLoaderModelBase : Model<PaymentLoaderCC>() {
    override var id: Long = 0
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    lateinit var server: PaymentLoaderModelServer
    var modelId = 1009501302658881534
    /**
     * modelId is declared above this block, so it already holds its value when initCodecs uses it
     * to register the codec.
     */
    init {
        initCodecs()

        id = modelId
    }
    fun initCodecs() {
        server = PaymentLoaderModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(PaymentLoaderCC::class, false)))
    }
    /**
     * There are no method ids to match, so every incoming call is ignored.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
