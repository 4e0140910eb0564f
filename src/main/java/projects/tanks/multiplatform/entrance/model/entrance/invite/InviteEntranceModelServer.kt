/*
 * Sends an invite code to the server for activation. activateInvite encodes the code as a
 * non-nullable String into the model protocol buffer and builds a SpaceCommand for the current
 * object with the activation method id. It flips the buffer, sends the command through the
 * object's space command sender, and then clears the buffer.
 */
package projects.tanks.multiplatform.entrance.model.entrance.invite

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class InviteEntranceModelServer(
        var model: IModel
) {
    // Model
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    // method ids
    val _activateInviteId = 4331474631538870507L

    // protocol buffer
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    // method param codecs
    var _activateInvite_inviteCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    // send from client methods
    fun activateInvite(invite: String) {
        _activateInvite_inviteCodec.encode(protocolBuffer, invite)
        val command = SpaceCommand(
                Model.currentObject.id,
                _activateInviteId,
                protocolBuffer
        )
        // The target space is read from Model.currentObject, the same object whose id addresses
        // the command, so both must refer to the object that should receive the invite.
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
