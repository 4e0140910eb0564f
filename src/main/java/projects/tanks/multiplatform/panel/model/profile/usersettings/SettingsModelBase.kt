/*
 * Base for a settings model that handles two incoming server calls and owns a sender for outgoing
 * ones. On construction it creates its SettingsModelServer and resolves one codec per incoming
 * argument from the protocol service. invoke then matches the method id, decodes the arguments in
 * order with those codecs, and passes them to the abstract handlers that a subclass implements.
 */
package projects.tanks.multiplatform.panel.model.profile.usersettings

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.chat.models.chat.users.personalmessagereceiver.PersonalMessageReceiveMode

abstract class SettingsModelBase : Model<Unit>() {
    private val protocol : IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class)

    var modelId : Long = 6137464772801974220L

    lateinit var _openAntiAddictionSettings_idNumberCodec : ICodec
        lateinit var _openAntiAddictionSettings_modeCodec : ICodec
        lateinit var _openAntiAddictionSettings_realNameCodec : ICodec
        lateinit var _openSettings_modeCodec : ICodec


    val _openAntiAddictionSettingsId : Long = 3479002759167838619L
        val _openSettingsId : Long = 3551451542640774318L


        lateinit var server : SettingsModelServer


    override var id: Long = 0L

        /**
         * initCodecs runs before id is assigned, so the codecs and server exist before any invoke;
         * until then id holds 0.
         */
        init{
            initCodecs()
            id = modelId}

    fun initCodecs() {
        server = SettingsModelServer(this)

        _openAntiAddictionSettings_modeCodec  = protocol.getCodec(EnumCodecInfo(PersonalMessageReceiveMode::class, false))
        // These string codecs use the true flag, matching the String? casts in invoke, while both
        // enum codecs use false and are cast non-null.
        _openAntiAddictionSettings_realNameCodec  = protocol.getCodec(TypeCodecInfo(String::class, true))
        _openAntiAddictionSettings_idNumberCodec  = protocol.getCodec(TypeCodecInfo(String::class, true))
        _openSettings_modeCodec  = protocol.getCodec(EnumCodecInfo(PersonalMessageReceiveMode::class, false))
    }

    // Decodes the arguments of an incoming server call and dispatches it by method id
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _openAntiAddictionSettingsId){
                // The order mode, real name, id number matters: each decode reads the next value
                // from the buffer, so reordering would misread every later argument.
                val mode = _openAntiAddictionSettings_modeCodec.decode(protocolBuffer) as PersonalMessageReceiveMode
                val realName = _openAntiAddictionSettings_realNameCodec.decode(protocolBuffer) as String?
                val idNumber = _openAntiAddictionSettings_idNumberCodec.decode(protocolBuffer) as String?
                openAntiAddictionSettings(mode, realName, idNumber)
            return
        }
        // An id matching neither method is ignored and its arguments are left unread in the
        // buffer.
        if (methodId == _openSettingsId){
                val mode = _openSettings_modeCodec.decode(protocolBuffer) as PersonalMessageReceiveMode
                openSettings(mode)
            return
        }

    }



    /**
     * Implemented by subclasses and called only from invoke, with the arguments already decoded.
     */
    abstract fun openAntiAddictionSettings(mode : PersonalMessageReceiveMode, realName : String?, idNumber : String?)
        abstract fun openSettings(mode : PersonalMessageReceiveMode)




}
