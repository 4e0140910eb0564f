/*
 * Receives a redirect URL from the server. invoke checks the incoming method id against
 * _receiveUrlId, decodes one String from the protocol buffer with the codec built in initCodecs,
 * and passes it to the abstract receiveUrl. initCodecs runs from init, so the server helper and
 * the codec exist before any invoke call.
 */
package projects.tanks.multiplatform.entrance.model.entrance.redirect

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class WarRedirectModelBase : Model<Unit>() {
    private lateinit var _receiveUrl_urlCodec: ICodec

    lateinit var server: WarRedirectModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private var modelId: Long = 6021121731930682870L

    val _receiveUrlId: Long = 7543847079208470869L

    abstract fun receiveUrl(url: String): Unit

    fun initCodecs() {
        server = WarRedirectModelServer(this)
        _receiveUrl_urlCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    /**
     * Any other method id falls through and does nothing, without reading the buffer.
     */
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer): Unit {
        if (methodId == _receiveUrlId) {
            val url = _receiveUrl_urlCodec.decode(protocolBuffer) as String
            receiveUrl(url)
            return
        }
    }

    init {
        initCodecs()
    }

    // Assigned after the codecs are set up
    override var id: Long = modelId
}
