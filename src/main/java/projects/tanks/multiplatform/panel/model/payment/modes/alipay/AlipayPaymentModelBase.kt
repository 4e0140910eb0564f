/*
 * Receives the Alipay payment URL from the server. The init block creates the
 * AlipayPaymentModelServer, which sends the URL request, looks up the PaymentRequestUrl codec, and
 * then sets id to the fixed model id. When invoke gets the receiveUrl method id, it decodes a
 * PaymentRequestUrl from the buffer and hands it to the subclass through receiveUrl. Any other
 * method id is ignored, and the buffer is left unread.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.alipay

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.panel.model.payment.types.PaymentRequestUrl

abstract class AlipayPaymentModelBase : Model<Unit>() {
    private val protocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry by ServiceDelegate(ModelRegistry::class, null)

    override var id: Long = 0
    private var modelId: Long = 3887300142182314710

    //методы
    val _receiveUrlId: Long = 8670485658284683723
    /**
     * Assigned in initCodecs, which the init block calls, so the codec is ready before invoke can
     * run.
     */
    private lateinit var _receiveUrl_urlCodec: ICodec
    lateinit var server: AlipayPaymentModelServer

    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = AlipayPaymentModelServer(this)
        _receiveUrl_urlCodec = protocol.getCodec(TypeCodecInfo(PaymentRequestUrl::class, false))

    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            _receiveUrlId -> {
                val url = _receiveUrl_urlCodec.decode(protocolBuffer)
                receiveUrl(url as PaymentRequestUrl )
            }
        }

    }
    /**
     * Subclasses implement this to act on the URL decoded by invoke.
     */
    abstract fun receiveUrl(url: PaymentRequestUrl)
}
