/*
 * Sends the panel model's two outgoing calls. Each call writes its arguments into the buffer,
 * wraps it in a SpaceCommand addressed to Model.currentObject with that call's method id, and
 * sends it through that object's space. Model.currentObject must be set before either call.
 */
package projects.tanks.multiplatform.panel.model.userscounter.panel

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class UsersCounterPanelModelServer(var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate<IProtocol>(IProtocol::class)

    val _hasNotUniqueUserIdId = 735819020173389993
    val _receiveUniqueUserIdId = 8477726141190698081

    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    /**
     * Codec for the single long argument of receiveUniqueUserId, looked up once when this helper
     * is built.
     */
    var _receiveUniqueUserId_idCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))

    fun hasNotUniqueUserId() {
        val __command: SpaceCommand = SpaceCommand(Model.currentObject.id, _hasNotUniqueUserIdId, protocolBuffer)
        val __space: ISpace = Model.currentObject.space
        // The buffer is flipped only after building the command and before sending, and cleared
        // after sending; here nothing is written, so the call carries no arguments.
        protocolBuffer.flip()
        __space.commandSender.sendCommand(__command)
        protocolBuffer.clear()
    }

    fun receiveUniqueUserId(id: Long) {
        // Encoding comes before the flip so the written long lies within what the send reads; the
        // clear afterwards leaves the buffer empty for the next call.
        _receiveUniqueUserId_idCodec.encode(protocolBuffer, id)
        val __command: SpaceCommand = SpaceCommand(Model.currentObject.id, _receiveUniqueUserIdId, protocolBuffer)
        val __space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        __space.commandSender.sendCommand(__command)
        protocolBuffer.clear()
    }
}
