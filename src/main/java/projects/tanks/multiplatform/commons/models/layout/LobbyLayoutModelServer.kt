/*
 * Sends lobby layout requests from the client to the server for the current object. Each public
 * method writes its arguments, if it has any, into the shared Model.modelProtocolBuffer using
 * codecs prepared at construction. It then wraps the buffer in a SpaceCommand tagged with that
 * method's id, flips the buffer, sends the command through the current object's space and clears
 * the buffer. The model passed in is only stored. Calls need Model.currentObject to be set, and
 * nothing else may write into the shared buffer between encoding and sending.
 */
package projects.tanks.multiplatform.commons.models.layout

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

class LobbyLayoutModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate()

    /**
     * Each id is passed as the second SpaceCommand argument, and every method uses its own, so the
     * receiver can tell which request arrived.
     */
    val _exitFromBattleId = 5959324075159807966
    val _exitFromBattleToBattleLobbyId = 317093744711721659
    val _returnToBattleId = 4891344138206681215
    val _setBattleLobbyLayoutId = 4349186924909218012
    val _showBattleSelectId = 4837515384098060529
    val _showClanId = 8557174978097640303
    val _showGarageId = 3802702922732544674
    val _showMatchmakingId = 7882764828972695915

    var model: IModel = model
    /**
     * This buffer is shared with other models rather than owned by this sender. Every method
     * leaves it cleared after sending.
     */
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    /**
     * Only two methods take arguments: exitFromBattle sends a LayoutState through this codec, and
     * setBattleLobbyLayout sends a Boolean through the next one.
     */
    var _exitFromBattle_destinationStateCodec: ICodec = protocol.getCodec(EnumCodecInfo(LayoutState::class, false))
    var _setBattleLobbyLayout_showBattleSelectCodec: ICodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))

    /**
     * Выйти из боя, перейти к указанному состоянию.
     */
    fun exitFromBattle(destinationState: LayoutState) {
        _exitFromBattle_destinationStateCodec.encode(protocolBuffer, destinationState)
        val command = SpaceCommand(Model.currentObject.id, _exitFromBattleId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        // The buffer is flipped after the argument is written and before sending. Clearing it
        // afterwards readies the shared buffer for the next call.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * Выйти из боя, перейти к лобби боя.
     */
    fun exitFromBattleToBattleLobby() {
        // No argument is encoded, so the command carries only the method id over an empty buffer.
        val command = SpaceCommand(Model.currentObject.id, _exitFromBattleToBattleLobbyId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * Вернуться в бой
     */
    fun returnToBattle() {
        val command = SpaceCommand(Model.currentObject.id, _returnToBattleId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * Дать разрешение показывать список боев
     */
    fun setBattleLobbyLayout(showBattleSelect: Boolean) {
        // This follows the same sequence as exitFromBattle, with a single Boolean as the payload.
        _setBattleLobbyLayout_showBattleSelectCodec.encode(protocolBuffer, showBattleSelect)
        val command = SpaceCommand(Model.currentObject.id, _setBattleLobbyLayoutId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * Показать список боев
     */
    fun showBattleSelect() {
        val command = SpaceCommand(Model.currentObject.id, _showBattleSelectId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * Показать меню клана
     */
    fun showClan() {
        val command = SpaceCommand(Model.currentObject.id, _showClanId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * Показать меню гаража
     */
    fun showGarage() {
        val command = SpaceCommand(Model.currentObject.id, _showGarageId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * Показать поиск боя
     */
    fun showMatchmaking() {
        val command = SpaceCommand(Model.currentObject.id, _showMatchmakingId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
