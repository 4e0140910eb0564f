/*
 * Receives the entrance-alert call and passes it to a subclass. invoke checks the method id,
 * decodes an image, a header and a text from the buffer, then calls the abstract showAlert. The
 * codecs come from the protocol service. The constructor runs initCodecs, which builds the three
 * codecs and the server companion, before it sets id to modelId. invoke depends on those codecs
 * already existing.
 */
package projects.tanks.multiplatform.panel.model.alerts.entrancealert

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.LocalizedImageResource

abstract class EntranceAlertModelBase : Model<Unit>() {
    var modelId = 7840560143954508415L
    val _showAlertId = 7216954482225034551L
    override var id: Long = 0
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    lateinit var server: EntranceAlertModelServer

    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = EntranceAlertModelServer(this)
        run {
            this._showAlert_imageCodec = protocol.getCodec(
                TypeCodecInfo(
                    LocalizedImageResource::class,
                    false
                )
            )
        }
        run {
            this._showAlert_headerCodec = protocol.getCodec(
                TypeCodecInfo(
                    String::class,
                    false
                )
            )
        }
        run {
            this._showAlert_textCodec = protocol.getCodec(
                TypeCodecInfo(
                    String::class,
                    false
                )
            )
        }
    }

    /**
     * Any method id other than _showAlertId is ignored without error. The three decodes read one
     * after another from the same buffer, so they must stay in the order image, header, text.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _showAlertId) {
            val param: LocalizedImageResource
            param = _showAlert_imageCodec.decode(protocolBuffer) as LocalizedImageResource
            val param1: String
            param1 = _showAlert_headerCodec.decode(protocolBuffer) as String
            val param2: String
            param2 = _showAlert_textCodec.decode(protocolBuffer) as String
            this.showAlert(param, param1, param2)
            return
        }
    }



    /**
     * These are set only in initCodecs, and reading one before that throws
     * UninitializedPropertyAccessException. The header and text codecs are fetched with the same
     * TypeCodecInfo but kept as separate fields.
     */
    lateinit var _showAlert_imageCodec: ICodec

    lateinit var _showAlert_headerCodec: ICodec

    lateinit var _showAlert_textCodec: ICodec

    abstract fun showAlert(image: LocalizedImageResource, header: String, text: String)
}
