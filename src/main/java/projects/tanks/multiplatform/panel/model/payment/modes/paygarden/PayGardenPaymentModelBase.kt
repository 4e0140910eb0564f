/*
 * Decodes server calls for a payment model whose constructor data is PayGardenPaymentCC.
 * Construction creates the PayGardenPaymentModelServer for outgoing calls, registers a
 * PayGardenPaymentCC codec as this model's constructor codec and fetches a PaymentRequestUrl
 * codec. invoke then turns the receiveUrl method id into a decoded PaymentRequestUrl passed to the
 * abstract receiveUrl, which a subclass supplies.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.paygarden

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.payment.types.PaymentRequestUrl

abstract class PayGardenPaymentModelBase : Model<PayGardenPaymentCC>() {

    private val protocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry by ServiceDelegate(ModelRegistry::class)
    lateinit var server : PayGardenPaymentModelServer
    private var modelId = 8083057704493864984L
    val _receiveUrlId = 3649639865850681609L
    override var id : Long = 0L
    private lateinit var _receiveUrl_urlCodec: ICodec

    init{
        // Runs before id is assigned, so the protocol and model registry services must already be
        // reachable when the model is built.
        initCodecs()
        id = modelId
    }

    fun initCodecs(){
        server = PayGardenPaymentModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(PayGardenPaymentCC::class, false)))
        _receiveUrl_urlCodec = protocol.getCodec(TypeCodecInfo(PaymentRequestUrl::class, false))
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer){
        // Any other method id matches no branch and is dropped without reading the buffer.
        when(methodId){
            _receiveUrlId -> {
                val url = _receiveUrl_urlCodec.decode(protocolBuffer) as PaymentRequestUrl
                receiveUrl(url)
            }
        }
    }
    abstract fun receiveUrl(url : PaymentRequestUrl) 
}
