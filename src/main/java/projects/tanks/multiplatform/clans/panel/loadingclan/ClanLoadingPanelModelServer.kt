/*
 * sends the showClan call to the server. The clan id is encoded into Model.modelProtocolBuffer and
 * wrapped in a SpaceCommand with the current object's id and _showClanId. The current space's
 * command sender then sends it. The buffer is flipped before sending and cleared after, so each
 * call starts from an empty buffer.
 */
package projects.tanks.multiplatform.clans.panel.loadingclan

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class ClanLoadingPanelModelServer (
    var model: IModel,
) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    val _showClanId = 6799031573555454738L
    /**
     * the same shared buffer that ClanPanelNotificationModelServer takes, so leaving it uncleared
     * would leak bytes into the next command.
     */
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    var _showClan_clanIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))

    fun showClan(clanId: Long) {
        _showClan_clanIdCodec.encode(protocolBuffer, clanId)
        val __command = SpaceCommand(Model.currentObject.id, _showClanId, protocolBuffer)
        val space = Model.currentObject.space
        // switch the buffer to reading before the command is sent
        protocolBuffer.flip()
        space.commandSender.sendCommand(__command)
        protocolBuffer.clear()
    }

}
