/*
 * Sends registration requests on behalf of the current object. Each public method encodes its
 * arguments into the shared Model.modelProtocolBuffer with codecs fetched from IProtocol. It wraps
 * the buffer in a SpaceCommand carrying the current object's id and a fixed method id, then hands
 * it to that object's space command sender. The buffer and the target object come from Model
 * statics, so each call needs Model.currentObject to be set. Every method flips the buffer before
 * sending and clears it afterwards.
 */
package projects.tanks.multiplatform.entrance.model.entrance.registration

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class RegistrationModelServer(model: IModel) {
    /**
     * Fixed ids passed as the second SpaceCommand argument; each public method uses the field that
     * matches its own name.
     */
    val _checkChinaUserIdId: Long = 4992508452799907846L

    val _checkPasswordId: Long = 1151554561693937214L

    val _checkUidId: Long = 1968867162405923123L

    val _registerId: Long = 1968866752316155064L

    val _setFormerUserIdId: Long = 3048017108161529684L

    var model: IModel = model

    /**
     * Holds whatever Model.modelProtocolBuffer is when this instance is built, so it is the same
     * buffer object that TelegramEntranceModelServer also writes into.
     */
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    /**
     * Must stay above the codec fields, because their initializers run in declaration order and
     * call protocol, which would fail if the delegate were not yet set.
     */
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    var _checkChinaUserId_idNumberCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    var _checkPassword_passwordCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    var _checkUid_uidCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    var _register_userUidCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    var _register_passwordCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    var _register_registeredUrlCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    var _register_rememberMeCodec: ICodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))

    /**
     * This is the only codec built with the nullable flag true, matching referralHash as the only
     * nullable parameter of register.
     */
    var _register_referralHashCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, true))

    var _register_realNameCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    var _register_idNumberCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    var _setFormerUserId_formerUserIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))

    fun checkChinaUserId(idNumber: String) {
        _checkChinaUserId_idNumberCodec.encode(protocolBuffer, idNumber)
        // currentObject is read at call time, so the command targets whatever object is current
        // then, and its space supplies the sender.
        val command = SpaceCommand(Model.currentObject.id, _checkChinaUserIdId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        // The flip comes after encoding and before sendCommand; the clear after sending drops
        // these bytes so the next encoding in the shared buffer does not follow them.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun checkPassword(password: String) {
        _checkPassword_passwordCodec.encode(protocolBuffer, password)
        val command = SpaceCommand(Model.currentObject.id, _checkPasswordId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun checkUid(uid: String) {
        _checkUid_uidCodec.encode(protocolBuffer, uid)
        val command = SpaceCommand(Model.currentObject.id, _checkUidId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun register(userUid: String, password: String, registeredUrl: String, rememberMe: Boolean,
            referralHash: String?, realName: String, idNumber: String) {
        // Encodes the seven values one after another in parameter order into a single payload, so
        // reordering these calls changes the byte layout of the command.
        _register_userUidCodec.encode(protocolBuffer, userUid)
        _register_passwordCodec.encode(protocolBuffer, password)
        _register_registeredUrlCodec.encode(protocolBuffer, registeredUrl)
        _register_rememberMeCodec.encode(protocolBuffer, rememberMe)
        _register_referralHashCodec.encode(protocolBuffer, referralHash)
        _register_realNameCodec.encode(protocolBuffer, realName)
        _register_idNumberCodec.encode(protocolBuffer, idNumber)
        val command = SpaceCommand(Model.currentObject.id, _registerId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun setFormerUserId(formerUserId: Long) {
        _setFormerUserId_formerUserIdCodec.encode(protocolBuffer, formerUserId)
        val command = SpaceCommand(Model.currentObject.id, _setFormerUserIdId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
