/*
 * Receives server calls for a phone-based payment model and dispatches them to abstract handlers
 * that a subclass implements. It also holds a server proxy for calls going the other way.
 * Construction builds that proxy and the string codecs, then copies modelId into id. Incoming
 * calls are routed by matching constant method ids.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.platbox

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class PlatBoxPaymentModelBase : Model<Unit>() {
    lateinit var _phoneIsInvalid_phoneCodec: ICodec
    lateinit var _phoneIsValid_phoneCodec: ICodec
    lateinit var server: PlatBoxPaymentModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    open var modelId: Long = 7464842701391270566L
    val _paymentErrorId: Long = 3899810429740434845L
    val _paymentInitedId: Long = 8233085193902822214L
    val _phoneIsInvalidId: Long = 8289118782319462106L
    val _phoneIsValidId: Long = 3905284251567653279L

    override var id: Long = 0

    /**
     * initCodecs runs here so the lateinit server and codecs are set before any invoke; reading
     * them earlier would throw UninitializedPropertyAccessException.
     */
    init {
        initCodecs()
        id = modelId
    }

    abstract fun paymentError()
    abstract fun paymentInited()
    abstract fun phoneIsInvalid(phone: String)
    abstract fun phoneIsValid(phone: String)

    fun initCodecs() {
        server = PlatBoxPaymentModelServer(this)
        _phoneIsInvalid_phoneCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _phoneIsValid_phoneCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    /**
     * Only the two phone callbacks read a string from the buffer; an unmatched methodId does
     * nothing and leaves the buffer unread.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            _paymentErrorId -> paymentError()
            _paymentInitedId -> paymentInited()
            _phoneIsInvalidId -> phoneIsInvalid(_phoneIsInvalid_phoneCodec.decode(protocolBuffer) as String)
            _phoneIsValidId -> phoneIsValid(_phoneIsValid_phoneCodec.decode(protocolBuffer) as String)
        }
    }

}
