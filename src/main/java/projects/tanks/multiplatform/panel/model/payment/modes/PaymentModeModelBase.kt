/*
 * Base model for payment modes whose constructor data is PayModeCC. On construction it creates its
 * server helper, registers a PayModeCC codec under the fixed model id, then sets id to that model
 * id. It handles no incoming method calls.
 */
package projects.tanks.multiplatform.panel.model.payment.modes

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class PaymentModeModelBase: Model<PayModeCC>() {
    private val protocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry by ServiceDelegate(ModelRegistry::class, null)

    override var id: Long = 0
    private var modelId: Long = 4748522118519647527

    //методы
    lateinit var server: PaymentModeModelServer

    /**
     * Runs after modelId is initialized because it is declared later; placing this block above
     * modelId would register the codec under 0.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = PaymentModeModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(PayModeCC::class, false)))
    }

    /**
     * Empty body: any incoming method id is dropped and the buffer is left unread.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

    }


}
