/*
 * Receives server calls for the Qiwi payment model and hands them to subclasses. Construction
 * registers the QiwiPaymentCC codec as this model's constructor codec, looks up the
 * PaymentRequestUrl codec and creates the QiwiPaymentModelServer for outgoing calls. invoke
 * matches the method id and either calls error with no payload or decodes one PaymentRequestUrl
 * for receiveUrl.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.qiwi

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.panel.model.payment.types.PaymentRequestUrl

abstract class QiwiPaymentModelBase : Model<QiwiPaymentCC>() {
    lateinit var _receiveUrl_urlCodec: ICodec

    lateinit var server: QiwiPaymentModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    var modelId = 5987813493265221974L
    val _errorId = 652577138744854249L
    val _receiveUrlId = 3826037929347450037L

    override var id: Long = 0

    init {
        initCodecs();
        // modelId is already set when initCodecs reads it, because the property initializers above
        // run before this init block.
        id = modelId
    }

    fun initCodecs() {
        server = QiwiPaymentModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(QiwiPaymentCC::class, false)))
        _receiveUrl_urlCodec = protocol.getCodec(TypeCodecInfo(PaymentRequestUrl::class, false))
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // An id matching neither constant does nothing and leaves the buffer unread.
        if (methodId == _errorId) {
            error()
        } else if (methodId == _receiveUrlId) {
            receiveUrl(_receiveUrl_urlCodec.decode(protocolBuffer) as PaymentRequestUrl)
        }
    }

    abstract fun error()
    abstract fun receiveUrl(url: PaymentRequestUrl)
}
