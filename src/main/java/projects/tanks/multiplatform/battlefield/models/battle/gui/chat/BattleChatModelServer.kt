/*
 * Encodes battle chat calls into the shared model protocol buffer and sends them as space commands
 * for the current object. Each send method encodes its arguments with codecs fetched once in init.
 * It then builds a SpaceCommand from the current object's id, a fixed call id and the buffer, and
 * flips, sends and clears the buffer. Because every call writes to the same buffer, two calls must
 * not overlap.
 */
package projects.tanks.multiplatform.battlefield.models.battle.gui.chat

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

class BattleChatModelServer(model: IModel) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    var _sendMessage_messageCodec: ICodec

    var _sendMessage_teamOnlyCodec: ICodec
    /**
     * Identifies sendMessage in each SpaceCommand it builds; the payload is the message followed
     * by the teamOnly flag, in that order.
     */
    val _sendMessageId = 1943137779427586084L

    var _spectatorTeamMessage_messageCodec: ICodec
    var _spectatorTeamMessage_teamCodec: ICodec
    val _spectatorTeamMessageId = 2646290402680436382L

    var model: IModel
    /**
     * Taken from Model.modelProtocolBuffer rather than created here, so it is shared with every
     * other user of that buffer.
     */
    var protocolBuffer: ProtocolBuffer

    init {
        this.model = model
        this.protocolBuffer = Model.modelProtocolBuffer
        this._sendMessage_messageCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        this._sendMessage_teamOnlyCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        this._spectatorTeamMessage_messageCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        this._spectatorTeamMessage_teamCodec = protocol.getCodec(EnumCodecInfo(BattleTeam::class, false))
    }

    fun sendMessage(message: String, teamOnly: Boolean) {
        _sendMessage_messageCodec.encode(protocolBuffer, message)
        _sendMessage_teamOnlyCodec.encode(protocolBuffer, teamOnly)

        val command = SpaceCommand(Model.getCurrentObject().id, _sendMessageId, protocolBuffer)
        val space: ISpace = Model.getCurrentObject().space
        // Flip comes after both encodes and before sending, and clear comes after sending, so the
        // next call encodes into the buffer from the start.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun spectatorTeamMessage(message: String, team: BattleTeam) {
        _spectatorTeamMessage_messageCodec.encode(protocolBuffer, message)
        _spectatorTeamMessage_teamCodec.encode(protocolBuffer, team)

        val command = SpaceCommand(Model.getCurrentObject().id, _spectatorTeamMessageId, protocolBuffer)
        val space: ISpace = Model.getCurrentObject().space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
