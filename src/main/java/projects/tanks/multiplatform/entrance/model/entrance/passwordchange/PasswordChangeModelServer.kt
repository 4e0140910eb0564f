/*
 * Sends client-to-server calls for password change and recovery. Each of the four public methods
 * writes its String arguments into the shared Model.modelProtocolBuffer in parameter order. It
 * then wraps that buffer in a SpaceCommand addressed to the id of Model.currentObject with the
 * method's fixed id, flips the buffer, hands the command to the current object's space
 * commandSender and clears the buffer. Codecs are fetched once in init and reused for every call.
 * Because the buffer is shared, each method must finish its encode, send and clear before another
 * call writes to it.
 */
package projects.tanks.multiplatform.entrance.model.entrance.passwordchange

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.info.TypeCodecInfo

open class PasswordChangeModelServer(model: IModel) {
    private val protocol by ServiceDelegate<IProtocol>()
    

    /**
     * Method ids that tell the server which call a SpaceCommand carries.
     */
    val _changePasswordAndEmailId = 4711371989925305429L
    val _checkPasswordChangeHashId = 8102038578725099300L
    val _resetChangePasswordHashAndEntranceHashId = 1816991891280269368L
    val _sendUsersRestorePasswordLinkId = 6526021023155299224L
    
    private var model: IModel = model
    /**
     * Refers to the single buffer held by Model rather than a buffer of its own, so any data left
     * in it would go out with the next command.
     */
    private var protocolBuffer = Model.modelProtocolBuffer
    
    private var _changePasswordAndEmail_changePasswordHashCodec: ICodec
    private var _changePasswordAndEmail_newPasswordCodec: ICodec
    private var _changePasswordAndEmail_newEmailCodec: ICodec
    private var _checkPasswordChangeHash_changePasswordHashCodec: ICodec
    private var _resetChangePasswordHashAndEntranceHash_changePasswordHashCodec: ICodec
    private var _sendUsersRestorePasswordLink_emailCodec: ICodec
    
    init {
        
        
        
        
        
        _changePasswordAndEmail_changePasswordHashCodec = protocol.getCodec(
            TypeCodecInfo(
                String::class,
                false
            )
        )
        
            _changePasswordAndEmail_newPasswordCodec = protocol.getCodec(
            TypeCodecInfo(
                String::class,
                false
            )
        )
        
            _changePasswordAndEmail_newEmailCodec = protocol.getCodec(
            TypeCodecInfo(
                String::class,
                false
            )
        )
        
            _checkPasswordChangeHash_changePasswordHashCodec = protocol.getCodec(
            TypeCodecInfo(
                String::class,
                false
            )
        )
        
            _resetChangePasswordHashAndEntranceHash_changePasswordHashCodec = protocol.getCodec(
            TypeCodecInfo(
                String::class,
                false
            )
        )
        
            _sendUsersRestorePasswordLink_emailCodec = protocol.getCodec(
            TypeCodecInfo(
                String::class,
                false
            )
        )
        
        
        
        
    }
    
    
    /**
     * Encodes three strings back to back, so the receiver sees the hash first, the new password
     * second and the new email third.
     */
    fun changePasswordAndEmail(changePasswordHash: String, newPassword: String, newEmail: String) {
        _changePasswordAndEmail_changePasswordHashCodec.encode(protocolBuffer, changePasswordHash)
        _changePasswordAndEmail_newPasswordCodec.encode(protocolBuffer, newPassword)
        _changePasswordAndEmail_newEmailCodec.encode(protocolBuffer, newEmail)
        
        val command = SpaceCommand(
            Model.currentObject.id,
            _changePasswordAndEmailId,
            protocolBuffer
        )
        val space: ISpace = Model.currentObject.space
        // Flip sets the limit to the bytes just written and rewinds to the start, so the sender
        // reads exactly the encoded arguments.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        // Clearing resets the buffer, so the next call starts writing at position zero instead of
        // after this command's data.
        protocolBuffer.clear()
    
    }
    
    /**
     * Follows the same encode, flip, send and clear sequence as changePasswordAndEmail, but with a
     * single string argument.
     */
    fun checkPasswordChangeHash(changePasswordHash: String) {
        _checkPasswordChangeHash_changePasswordHashCodec.encode(protocolBuffer, changePasswordHash)
        
        val command = SpaceCommand(
            Model.currentObject.id,
            _checkPasswordChangeHashId,
            protocolBuffer
        )
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    
    }
    
    fun resetChangePasswordHashAndEntranceHash(changePasswordHash: String) {
        _resetChangePasswordHashAndEntranceHash_changePasswordHashCodec.encode(protocolBuffer, changePasswordHash)
        
        val command = SpaceCommand(
            Model.currentObject.id,
            _resetChangePasswordHashAndEntranceHashId,
            protocolBuffer
        )
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    
    }
    
    /**
     * Encodes only the email, so the buffer holds one string when the command is sent.
     */
    fun sendUsersRestorePasswordLink(email: String) {
        _sendUsersRestorePasswordLink_emailCodec.encode(protocolBuffer, email)
        
        val command = SpaceCommand(
            Model.currentObject.id,
            _sendUsersRestorePasswordLinkId,
            protocolBuffer
        )
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    
    }
    
}
