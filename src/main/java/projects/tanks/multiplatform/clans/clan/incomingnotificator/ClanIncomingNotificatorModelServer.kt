/*
 * Sends the remove call of the clan incoming notificator model to the server for the current
 * object. remove encodes the user id into Model.modelProtocolBuffer and wraps it in a SpaceCommand
 * addressed with the current object's id and _removeId. It then flips the buffer, sends the
 * command through that object's space, and clears the buffer afterwards.
 */
package projects.tanks.multiplatform.clans.clan.incomingnotificator

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.info.TypeCodecInfo

class ClanIncomingNotificatorModelServer(
    val model: IModel
) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    
    val _removeId = 7242472008969390097L
    public val protocolBuffer = Model.modelProtocolBuffer
    private val _remove_userIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))

    fun remove(userId: Long) {
        _remove_userIdCodec.encode(protocolBuffer, userId)
        val command = SpaceCommand(Model.currentObject.id, _removeId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
