/*
 * Base of the payment button model. On construction it creates its server side, registers a
 * PaymentButtonCC codec under the fixed modelId and takes that id as its own. No incoming call is
 * handled.
 */
package projects.tanks.multiplatform.panel.model.payment.panel

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class PaymentButtonModelBase : Model<PaymentButtonCC>() {
    private val protocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry by ServiceDelegate(ModelRegistry::class, null)

    @JvmField
    var modelId: Long = 3158124838791669092
    override var id: Long = 0
    lateinit var server: PaymentButtonModelServer

    /**
     * Kotlin runs initializers in declaration order, so this block must stay below modelId and the
     * delegates, or registration would use modelId 0.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = PaymentButtonModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(PaymentButtonCC::class, false)))
    }

    /**
     * Ignores every methodId and leaves the buffer unread.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

}
