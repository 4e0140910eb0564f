/*
 * Sends the client's request to take a bonus. The id is encoded into the model protocol buffer,
 * wrapped in a command addressed to the current object, and sent through that object's space.
 */
package projects.tanks.multiplatform.battlefield.models.bonus.battle.battlefield

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class BattlefieldBonusesModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    val _attemptToTakeBonusId: Long = 7169914520594665858L
    var model: IModel = model
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    var _attemptToTakeBonus_bonusIdCodec: ICodec =
        protocol.getCodec(TypeCodecInfo(Long::class, false))

    fun attemptToTakeBonus(bonusId: Long) {
        _attemptToTakeBonus_bonusIdCodec.encode(protocolBuffer, bonusId)
        val command = SpaceCommand(
            Model.currentObject.id,
            _attemptToTakeBonusId,
            protocolBuffer
        )
        val space: ISpace = Model.currentObject.space
        // The command holds the buffer itself, so it is flipped for reading just before sending.
        // It is cleared afterwards so the next call starts writing into an empty buffer.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

}
