/*
 * Receives server calls for an anti-addiction alert and passes their decoded arguments to abstract
 * handlers that a subclass must implement. Construction runs initCodecs, which creates the
 * outgoing server proxy and builds the argument codecs from the protocol service, and then sets id
 * to modelId. invoke matches the incoming method id against three constants and reads that
 * method's arguments from the buffer in a fixed order.
 */
package projects.tanks.multiplatform.panel.model.antiaddiction.alert

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class AntiAddictionAlertModelBase() : Model<Unit>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    /**
     * These lateinit codecs are assigned only in initCodecs, which runs from init, so they are set
     * before any invoke can use them.
     */
    lateinit var _realNameAndIDNumberSetError_errorMessageCodec: ICodec
    lateinit var _realNameAndIDNumberSetSuccesfully_messageCodec: ICodec
    lateinit var _showAntiAddictionAlert_isCurrentIDNumberCorrectCodec: ICodec
    lateinit var server: AntiAddictionAlertModelServer

    /**
     * The id starts at 0 and init copies modelId into it; assigning modelId afterwards does not
     * change id.
     */
    override var id: Long = 0

    var modelId: Long = 938810644724064698
    val _realNameAndIDNumberSetErrorId: Long = 8756007237138061315
    val _realNameAndIDNumberSetSuccesfullyId: Long = 758374122352791153
    val _showAntiAddictionAlertId: Long = 4218111347476255047

    init {
        // The protocol service must already resolve when the object is built, because initCodecs
        // calls it from init.
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = AntiAddictionAlertModelServer(this)
        _realNameAndIDNumberSetError_errorMessageCodec = protocol.getCodec(TypeCodecInfo(
                type = String::class,
                optional = false
        ))
        _realNameAndIDNumberSetSuccesfully_messageCodec = protocol.getCodec(TypeCodecInfo(
                type = String::class,
                optional = false
        ))
        _showAntiAddictionAlert_isCurrentIDNumberCorrectCodec = protocol.getCodec(TypeCodecInfo(
                type = Boolean::class,
                optional = false
        ))
    }

    /**
     * An unmatched method id falls through all three checks and is ignored without reading the
     * buffer. Each matched branch returns right after its handler runs.
     */
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _realNameAndIDNumberSetErrorId) {
            val errorMessage = _realNameAndIDNumberSetError_errorMessageCodec.decode(protocolBuffer) as String
            realNameAndIDNumberSetError(errorMessage)
            return
        }
        if (methodId == _realNameAndIDNumberSetSuccesfullyId) {
            val message = _realNameAndIDNumberSetSuccesfully_messageCodec.decode(protocolBuffer) as String
            realNameAndIDNumberSetSuccesfully(message)
            return
        }
        if (methodId == _showAntiAddictionAlertId) {
            // The int is read straight from the underlying buffer rather than through a codec. It
            // must come before the Boolean decode, because arguments are read in the order the
            // sender wrote them.
            val minutesPlayedToday = protocolBuffer.buffer.readInt()
            val isCurrentIDNumberCorrect = _showAntiAddictionAlert_isCurrentIDNumberCorrectCodec.decode(protocolBuffer) as Boolean
            showAntiAddictionAlert(minutesPlayedToday, isCurrentIDNumberCorrect)
            return
        }
    }

    abstract fun realNameAndIDNumberSetError(errorMessage: String)

    abstract fun realNameAndIDNumberSetSuccesfully(message: String)

    abstract fun showAntiAddictionAlert(minutesPlayedToday: Int, isCurrentIDNumberCorrect: Boolean)
}
