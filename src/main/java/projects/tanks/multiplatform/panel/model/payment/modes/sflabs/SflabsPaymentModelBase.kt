/*
 * Receives server calls for the Sflabs payment model and passes them to subclasses. The model's
 * data type is Unit, so unlike the Qiwi model it registers no constructor codec. initCodecs only
 * creates the SflabsPaymentModelServer and the String codec for error messages. invoke calls
 * accepted with no payload or decodes one String for error.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.sflabs

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class SflabsPaymentModelBase : Model<Unit>() {
    lateinit var _error_messageCodec: ICodec

    lateinit var server: SflabsPaymentModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    var modelId = 7038863311537659466L
    val _acceptedId = 4141422522195961146L
    val _errorId = 884364135465598135L

    override var id: Long = 0

    init {
        initCodecs();
        // initCodecs runs first, so id is still 0 while it executes.
        id = modelId
    }

    fun initCodecs() {
        server = SflabsPaymentModelServer(this)
        _error_messageCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    /**
     * Any other method id is ignored without reading the buffer.
     */
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _acceptedId) {
            accepted()
        } else if (methodId == _errorId) {
            error(_error_messageCodec.decode(protocolBuffer) as String)
        }
    }



    abstract fun accepted()
    abstract fun error(message: String)
}
