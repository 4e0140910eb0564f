/*
 * Sends the two client-to-server email registration requests. Each method encodes its arguments in
 * order into the shared Model.modelProtocolBuffer, using codecs looked up once at construction. It
 * then wraps the buffer in a SpaceCommand addressed to Model.currentObject with its method id,
 * flips the buffer, sends the command through that object's space command sender and clears the
 * buffer. Because every request writes into that one shared buffer, a call must finish before
 * another starts encoding, or their bytes would mix.
 */
package projects.tanks.multiplatform.entrance.model.entrance.email

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

internal open class EmailRegistrationModelServer(var model : IModel) {
    private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)

    val _checkEmailId : Long = 8385218101231994396L
    val _registerUserRequiredEmailId : Long = 491783570223521887L

    var protocolBuffer : ProtocolBuffer
    init {
        this.protocolBuffer = Model.modelProtocolBuffer
    }


    var _checkEmail_emailCodec : ICodec
    var _registerUserRequiredEmail_userUidCodec : ICodec
    var _registerUserRequiredEmail_emailCodec : ICodec
    var _registerUserRequiredEmail_registeredUrlCodec : ICodec
    var _registerUserRequiredEmail_referralHashCodec : ICodec
    var _registerUserRequiredEmail_realNameCodec : ICodec
    var _registerUserRequiredEmail_idNumberCodec : ICodec

    /**
     * Codecs are fetched once here and reused by every call. Each matches one String parameter of
     * the send methods.
     */
    init {
        _checkEmail_emailCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _registerUserRequiredEmail_userUidCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _registerUserRequiredEmail_emailCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _registerUserRequiredEmail_registeredUrlCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _registerUserRequiredEmail_referralHashCodec = protocol.getCodec(TypeCodecInfo(String::class, true))
        _registerUserRequiredEmail_realNameCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _registerUserRequiredEmail_idNumberCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    fun checkEmail(email: String) {
        _checkEmail_emailCodec.encode(protocolBuffer, email)
        val command : SpaceCommand = SpaceCommand(Model.currentObject.id, _checkEmailId, protocolBuffer)
         val space : ISpace = Model.currentObject.space
        // The buffer is flipped before sending and cleared after, so the next request starts
        // encoding into an empty buffer.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * Arguments are written in parameter order: userUid, email, registeredUrl, referralHash,
     * realName, idNumber. The receiving side has to read them in that same sequence.
     */
    fun registerUserRequiredEmail(userUid: String, email: String, registeredUrl: String, referralHash: String?, realName: String, idNumber: String) {
        _registerUserRequiredEmail_userUidCodec.encode(protocolBuffer, userUid)
        _registerUserRequiredEmail_emailCodec.encode(protocolBuffer, email)
        _registerUserRequiredEmail_registeredUrlCodec.encode(protocolBuffer, registeredUrl)
        // referralHash may be null. Its codec alone was created with the nullable flag set to
        // true, matching the String? parameter.
        _registerUserRequiredEmail_referralHashCodec.encode(protocolBuffer, referralHash)
        _registerUserRequiredEmail_realNameCodec.encode(protocolBuffer, realName)
        _registerUserRequiredEmail_idNumberCodec.encode(protocolBuffer, idNumber)
        val command : SpaceCommand = SpaceCommand(Model.currentObject.id, _registerUserRequiredEmailId, protocolBuffer)
         val space : ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

}
