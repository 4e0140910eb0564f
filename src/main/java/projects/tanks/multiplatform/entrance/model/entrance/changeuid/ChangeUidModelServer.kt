/*
 * Sends four client calls about changing a uid. Each method encodes its String arguments into
 * protocolBuffer in a fixed order, using a separate codec field for each argument. It then wraps
 * the buffer in a SpaceCommand addressed to Model.currentObject with that call's method id, flips
 * the buffer, sends the command through the object's space, and clears the buffer. All four
 * methods write into the same buffer and clear it only after sending, so calls must not overlap,
 * and the command goes to whichever object is current when the call is made.
 */
package projects.tanks.multiplatform.entrance.model.entrance.changeuid

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class ChangeUidModelServer(var model: IModel) {
    private val protocolDelegate = ServiceDelegate(IProtocol::class, null)
    private val protocol: IProtocol by protocolDelegate

    /**
     * The order of these encode calls is the order in which the arguments are written into the
     * buffer.
     */
    fun changeUid(email: String, hash: String, newUid: String) {
        _changeUid_emailCodec.encode(protocolBuffer, email)
        _changeUid_hashCodec.encode(protocolBuffer, hash)
        _changeUid_newUidCodec.encode(protocolBuffer, newUid)
        // SpaceCommand takes the buffer itself. flip runs before sendCommand and clear runs only
        // after it, so the next call starts from an empty buffer.
        val spaceCommand = SpaceCommand(Model.currentObject.id, _changeUidId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(spaceCommand)
        protocolBuffer.clear()
    }

    fun changeUidAndPassword(email: String, hash: String, newUid: String, password: String) {
        _changeUidAndPassword_emailCodec.encode(protocolBuffer, email)
        _changeUidAndPassword_hashCodec.encode(protocolBuffer, hash)
        _changeUidAndPassword_newUidCodec.encode(protocolBuffer, newUid)
        _changeUidAndPassword_passwordCodec.encode(protocolBuffer, password)
        val spaceCommand = SpaceCommand(Model.currentObject.id, _changeUidAndPasswordId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(spaceCommand)
        protocolBuffer.clear()
    }

    /**
     * Sends only the new uid, while the other two change calls also send email and hash.
     */
    fun changeUidViaPartner(newUid: String) {
        _changeUidViaPartner_newUidCodec.encode(protocolBuffer, newUid)
        val spaceCommand = SpaceCommand(Model.currentObject.id, _changeUidViaPartnerId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(spaceCommand)
        protocolBuffer.clear()
    }

    /**
     * Here the hash is encoded before the email, the reverse of the order used in changeUid and
     * changeUidAndPassword.
     */
    fun checkChangeUidParams(changeUidHash: String, email: String) {
        _checkChangeUidParams_changeUidHashCodec.encode(protocolBuffer, changeUidHash)
        _checkChangeUidParams_emailCodec.encode(protocolBuffer, email)
        val spaceCommand = SpaceCommand(Model.currentObject.id, _checkChangeUidParamsId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(spaceCommand)
        protocolBuffer.clear()
    }

    val _changeUidId = 1063291954443433567

    val _changeUidAndPasswordId = 3390229599622504013

    val _changeUidViaPartnerId = 3679148922731132775

    val _checkChangeUidParamsId = 4971049914998609087

    /**
     * Set to the buffer object held by Model.modelProtocolBuffer, so every method here writes into
     * that buffer rather than one owned by this instance.
     */
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    /**
     * Each codec field is fetched from protocol when the instance is constructed, one per
     * argument, all for String with the same flag. Because they are var, any of them can be
     * replaced later.
     */
    var _changeUid_emailCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    var _changeUid_hashCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    var _changeUid_newUidCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    var _changeUidAndPassword_emailCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    var _changeUidAndPassword_hashCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    var _changeUidAndPassword_newUidCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    var _changeUidAndPassword_passwordCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    var _changeUidViaPartner_newUidCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    var _checkChangeUidParams_changeUidHashCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    var _checkChangeUidParams_emailCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))
}
