/*
 * Sends the remove call to the server. remove encodes the user id with a Long codec into the
 * shared model protocol buffer. It then wraps the buffer in a SpaceCommand addressed to the
 * current object's id and sends it through that object's space.
 */
package projects.tanks.multiplatform.clans.clan.acceptednotificator

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

@Suppress("UNCHECKED_CAST")
public class ClanAcceptedNotificatorModelServer(private var model: IModel) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    val _removeId = 5699223247900583025L

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    private var _remove_userIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))

    public fun remove(userId: Long) {
        _remove_userIdCodec.encode(protocolBuffer, userId)

        // Both the target id and the space come from Model.currentObject, so remove depends on a
        // current object being set when it is called.
        val command = SpaceCommand(Model.currentObject.id, _removeId, protocolBuffer)

        val space: ISpace = Model.currentObject.space
        // The buffer is flipped before sending and cleared afterwards, so the shared buffer starts
        // empty for the next call.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
