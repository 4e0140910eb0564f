/*
 * Sends the weekly quest model's calls to the server for the current object. Each call writes its
 * arguments into the shared Model.modelProtocolBuffer. It then wraps the buffer in a SpaceCommand
 * with the current object's id and the method id, flips it for reading, and sends it through the
 * object's space command sender. Finally it clears the buffer so the next call can reuse it.
 */
package projects.tanks.multiplatform.panel.model.quest.weekly

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class WeeklyQuestShowingModelServer(
    private var model: IModel
) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    val _givePrizeId = 8458644924849107201L
    val _openWindowId = 3963358610708739300L
    private var _givePrize_questIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))

    fun givePrize(questId: Long) {
        _givePrize_questIdCodec.encode(protocolBuffer, questId)
        val command = SpaceCommand(Model.currentObject.id, _givePrizeId, protocolBuffer)
        val spaceCommand = Model.currentObject.space
        // The flip comes after encoding and before sending, so the sender reads the written bytes
        // from the start.
        protocolBuffer.flip()
        spaceCommand.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun openWindow() {
        // This call has no arguments, so nothing is encoded before the command is built.
        val command = SpaceCommand(Model.currentObject.id, _openWindowId, protocolBuffer)
        val spaceCommand = Model.currentObject.space
        protocolBuffer.flip()
        spaceCommand.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

}
