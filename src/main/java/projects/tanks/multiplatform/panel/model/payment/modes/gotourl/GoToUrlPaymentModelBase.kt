/*
 * Abstract client model with no constructor data that receives a payment URL from the server:
 * initCodecs builds the server proxy, through which getPaymentUrl requests are sent, and caches a
 * PaymentRequestUrl codec, and invoke decodes the reply with it and passes it to the subclass's
 * receiveUrl.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.gotourl

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.panel.model.payment.types.PaymentRequestUrl

public abstract class GoToUrlPaymentModelBase: Model<Unit>() {
    protected lateinit var _receiveUrl_urlCodec: ICodec
    public lateinit var server: GoToUrlPaymentModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    public var modelId: Long = 2847159272345109402L

    public val _receiveUrlId: Long = 6325461417720690169L;

    public override var id: Long = 0

    /**
     * Property initialisers above run first, so modelId is set before initCodecs and id is
     * overwritten from 0 with it.
     */
    init {
        this.initCodecs();
        this.id = this.modelId;
    }

    public fun initCodecs() {
        this.server = GoToUrlPaymentModelServer(this);
        var codec: ICodec;
        codec = this.protocol.getCodec(TypeCodecInfo(PaymentRequestUrl::class, false));
        this._receiveUrl_urlCodec = codec;
    }

    // Dispatches an incoming server call to the matching method by its id.
    public override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Other method ids are ignored without reading the buffer.
        if (methodId == _receiveUrlId) {
            this.receiveUrl(this._receiveUrl_urlCodec.decode(protocolBuffer) as PaymentRequestUrl)
        }
    }

    public abstract fun receiveUrl(url: PaymentRequestUrl)
}
