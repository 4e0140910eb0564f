/*
 * Client-to-server sender for the email and password model: each of the six methods writes its
 * arguments into the buffer from Model.modelProtocolBuffer, wraps it in a SpaceCommand with
 * Model.currentObject's id and its own method id, and sends it through that object's space. Every
 * method keeps the same order: encode, build command, flip, send, clear. The buffer is shared, so
 * one call must finish before another starts encoding, or their bytes would mix.
 */
package projects.tanks.multiplatform.panel.model.profile.useremailpassword

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class UserEmailAndPasswordModelServer(model: IModel) {

    //Services:
    private val protocol by ServiceDelegate(IProtocol::class, null)

    //Constructor params:
    private var model: IModel = model

    //Methods:
    val _checkPasswordCorrectnessId = 2403434114154051813L

    val _checkPasswordIsSetId = 5335095270106426446L

    val _sendPasswordAndEmailChangeInstructionId = 3447449571984665145L

    val _setPasswordId = 6119462266823657248L

    val _updateEmailId = 6117545336529119210L

    val _updatePasswordId = 6038328003893289953L


    //Used technical data:
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    //Method codecs
    private var _checkPasswordCorrectness_passwordCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    /**
     * One String codec per argument; updatePassword uses two of them in turn.
     */
    private var _setPassword_passwordCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    private var _updateEmail_emailCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    private var _updatePassword_oldPasswordCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    private var _updatePassword_passwordCodec = protocol.getCodec(TypeCodecInfo(String::class, false))


    fun checkPasswordCorrectness(password: String) {
        _checkPasswordCorrectness_passwordCodec.encode(protocolBuffer, password)
        val command = SpaceCommand(Model.currentObject.id, _checkPasswordCorrectnessId, protocolBuffer)
        val space = Model.currentObject.space
        // flip switches the buffer from writing to reading so sendCommand can read the encoded
        // password; clear then resets it empty for the next caller.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * No arguments: the buffer is flipped with nothing written, so the command carries an empty
     * payload as long as the previous call cleared it.
     */
    fun checkPasswordIsSet() {
        val command = SpaceCommand(Model.currentObject.id, _checkPasswordIsSetId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * Like checkPasswordIsSet, this sends only the object id and method id, with no encoded
     * arguments.
     */
    fun sendPasswordAndEmailChangeInstruction() {
        val command = SpaceCommand(Model.currentObject.id, _sendPasswordAndEmailChangeInstructionId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun setPassword(password: String) {
        _setPassword_passwordCodec.encode(protocolBuffer, password)
        val command = SpaceCommand(Model.currentObject.id, _setPasswordId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun updateEmail(email: String) {
        _updateEmail_emailCodec.encode(protocolBuffer, email)
        val command = SpaceCommand(Model.currentObject.id, _updateEmailId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * Writes oldPassword first, then password, into the same buffer; the receiver decodes them in
     * that order, so swapping these two encode lines would swap the values.
     */
    fun updatePassword(oldPassword: String, password: String) {
        _updatePassword_oldPasswordCodec.encode(protocolBuffer, oldPassword)
        _updatePassword_passwordCodec.encode(protocolBuffer, password)
        val command = SpaceCommand(Model.currentObject.id, _updatePasswordId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

}
