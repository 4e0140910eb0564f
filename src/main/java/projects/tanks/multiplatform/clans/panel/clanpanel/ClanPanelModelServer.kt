/*
 * Sends a clan invite request for one user id, on behalf of the current object. sendInviteToClan
 * encodes the id into the shared Model.modelProtocolBuffer and wraps it in a SpaceCommand with the
 * fixed method id. It then sends the command through the current object's space.
 */
package projects.tanks.multiplatform.clans.panel.clanpanel

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.IProtocol
import alternativa.protocol.info.TypeCodecInfo

class ClanPanelModelServer(
    var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    var protocolBuffer = Model.modelProtocolBuffer
    val _sendInviteToClanId = 601616674277853305L
    private var _sendInviteToClan_userIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
    fun sendInviteToClan (userId: Long) {
        _sendInviteToClan_userIdCodec.encode(protocolBuffer, userId)
        val command = SpaceCommand(Model.currentObject.id, _sendInviteToClanId, protocolBuffer)
        val space = Model.currentObject.space
        // The buffer is flipped after the command is built and before it is sent.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        // Clearing after the send leaves the shared buffer empty for the next call that writes
        // into it.
        protocolBuffer.clear()
    }

}
