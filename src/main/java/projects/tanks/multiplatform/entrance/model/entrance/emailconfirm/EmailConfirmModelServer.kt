/*
 * Sends a confirm-email request to the server. Both strings are encoded into the shared model
 * buffer and wrapped in a command addressed to the current object. The command is then sent
 * through that object's space.
 */
package projects.tanks.multiplatform.entrance.model.entrance.emailconfirm

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.info.TypeCodecInfo

open class EmailConfirmModelServer(var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate<IProtocol>(IProtocol::class, null)
    val _confirmEmailId = 4579682527325718817L
    var protocolBuffer = Model.modelProtocolBuffer
    var _confirmEmail_emailCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    var _confirmEmail_emailConfirmHashCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    fun confirmEmail(email: String, emailConfirmHash: String) {
        // The email is encoded before the hash, and this order defines the argument layout in the
        // payload.
        _confirmEmail_emailCodec.encode(protocolBuffer, email)
        _confirmEmail_emailConfirmHashCodec.encode(protocolBuffer, emailConfirmHash)
        val command = SpaceCommand(Model.currentObject.id, _confirmEmailId, protocolBuffer)
        val space = Model.currentObject.space
        // The buffer is flipped before sending so the sender reads what was just encoded. Clearing
        // it afterwards leaves the shared buffer empty for the next call.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
