/*
 * Abstract client model with no constructor data that receives one server call, showError:
 * initCodecs creates the server proxy and caches a String codec, and invoke decodes the message
 * with it and hands it to the subclass's showError.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.errors

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public abstract class ErrorsDescriptionModelBase: Model<Unit>() {
    protected lateinit var _showError_msgCodec: ICodec
    public lateinit var server: ErrorsDescriptionModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    public var modelId: Long = 6254270636708584876L

    public val _showErrorId: Long = 4894035829359257854L;

    public override var id: Long = 0

    /**
     * Runs after modelId and _showErrorId are initialised, as they are declared earlier; id then
     * takes modelId's value in place of 0.
     */
    init {
        this.initCodecs();
        this.id = this.modelId;
    }

    public fun initCodecs() {
        this.server = ErrorsDescriptionModelServer(this);
        var codec: ICodec;
        codec = this.protocol.getCodec(TypeCodecInfo(String::class, false));
        this._showError_msgCodec = codec;
    }

    // Dispatches an incoming server call to the matching method by its id.
    public override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Any other methodId is ignored and the buffer is left unread.
        if (methodId == _showErrorId) {
            this.showError(this._showError_msgCodec.decode(protocolBuffer) as String)
        }
    }

    public abstract fun showError(msg: String)
}
