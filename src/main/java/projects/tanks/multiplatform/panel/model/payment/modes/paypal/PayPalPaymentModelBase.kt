/*
 * Decodes server calls for a PayPal payment model that carries no constructor data. Construction
 * creates the PayPalPaymentModelServer and fetches one PaymentRequestUrl codec per incoming
 * method. Unlike the PayGarden model, it registers no constructor codec. invoke decodes a
 * PaymentRequestUrl and routes the error id to receiveErrorUrl and the payment id to
 * receivePaymentUrl, and subclasses supply both handlers.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.paypal

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.payment.types.PaymentRequestUrl

abstract class PayPalPaymentModelBase : Model<Unit>() {

    private val protocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry by ServiceDelegate(ModelRegistry::class)
    lateinit var server : PayPalPaymentModelServer
    private var modelId = 477448272436013846L
    val _receiveErrorUrlId = 442121090184393813L
    val _receivePaymentUrlId = 602977444722394643L
    override var id : Long = 0L
    private lateinit var _receiveErrorUrl_urlCodec: ICodec
    private lateinit var _receivePaymentUrl_urlCodec: ICodec

    init{
        // Needs the protocol service at construction, and id keeps its default of 0 until the next
        // line sets it.
        initCodecs()
        id = modelId
    }

    fun initCodecs(){
        server = PayPalPaymentModelServer(this)
        _receiveErrorUrl_urlCodec = protocol.getCodec(TypeCodecInfo(PaymentRequestUrl::class, false))
        _receivePaymentUrl_urlCodec = protocol.getCodec(TypeCodecInfo(PaymentRequestUrl::class, false))
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer){
        // Method ids other than these two fall through and are ignored, leaving the buffer unread.
        when(methodId){
            _receiveErrorUrlId -> {
                val url = _receiveErrorUrl_urlCodec.decode(protocolBuffer) as PaymentRequestUrl
                receiveErrorUrl(url)
            }
            _receivePaymentUrlId -> {
                val url = _receivePaymentUrl_urlCodec.decode(protocolBuffer) as PaymentRequestUrl
                receivePaymentUrl(url)
            }
        }
    }
    abstract fun receiveErrorUrl(url : PaymentRequestUrl) 
    abstract fun receivePaymentUrl(url : PaymentRequestUrl) 
}
