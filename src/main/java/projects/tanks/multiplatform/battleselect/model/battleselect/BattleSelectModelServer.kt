/*
 * Sends battle-selection requests to the server. Each method encodes its one argument into the
 * buffer taken from Model.modelProtocolBuffer, using a codec fetched once at construction. It then
 * wraps the buffer in a SpaceCommand addressed to Model.currentObject with the method's ID.
 * Finally it flips the buffer, sends the command through that object's space and clears the
 * buffer. Calls therefore need Model.currentObject to be set.
 */
package projects.tanks.multiplatform.battleselect.model.battleselect

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class BattleSelectModelServer(var model:IModel) {

    private val protocol:IProtocol by ServiceDelegate(IProtocol::class, null)

    // Server method IDs
    val _onSelectId:Long = 5023889959032261856
    val _searchId:Long = 7145902898523892749

    var protocolBuffer:ProtocolBuffer = Model.modelProtocolBuffer
    var _onSelect_battleCodec:ICodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
    var _search_battleIdCodec:ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))

    /**
     * Client methods
     */

    fun onSelect(battle:IGameObject) {
        // encode params
        _onSelect_battleCodec.encode(protocolBuffer, battle)

        // construct command
        val spaceCommand = SpaceCommand(Model.currentObject.id, _onSelectId, protocolBuffer)

        protocolBuffer.flip()
        Model.currentObject.space.commandSender.sendCommand(spaceCommand)

        // end packet
        protocolBuffer.clear()
    }
    /**
     * search sends a Long battle ID through the same encode, flip, send and clear sequence as
     * onSelect.
     */
    fun search(battleId:Long) {
        // encode params
        _search_battleIdCodec.encode(protocolBuffer, battleId)

        // construct command
        val spaceCommand = SpaceCommand(Model.currentObject.id, _searchId, protocolBuffer)

        protocolBuffer.flip()
        Model.currentObject.space.commandSender.sendCommand(spaceCommand)

        // end packet
        protocolBuffer.clear()
    }
}
