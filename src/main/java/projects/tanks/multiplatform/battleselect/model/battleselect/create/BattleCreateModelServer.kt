/*
 * Sends battle-creation requests to the server. One method asks for a battle name to be checked
 * for forbidden words, and the other submits BattleCreateParameters. Both encode their argument
 * with a codec fetched when the object is built and wrap the buffer in a SpaceCommand addressed to
 * Model.currentObject under the method's ID. They then flip the buffer, send through the current
 * object's space and clear the buffer, so Model.currentObject must be set at call time.
 */
package projects.tanks.multiplatform.battleselect.model.battleselect.create

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battleservice.BattleCreateParameters

class BattleCreateModelServer(var model:IModel) {

    private val protocol:IProtocol by ServiceDelegate(IProtocol::class, null)

    // Server method IDs
    val _checkBattleNameForForbiddenWordsId:Long = 8492555063055567877
    val _createBattleId:Long = 9127975309708990143

    var protocolBuffer:ProtocolBuffer = Model.modelProtocolBuffer
    /**
     * The codecs are looked up once here, so protocol must already supply String and
     * BattleCreateParameters codecs when the server is built.
     */
    var _checkBattleNameForForbiddenWords_battleNameCodec:ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    var _createBattle_parametersCodec:ICodec = protocol.getCodec(TypeCodecInfo(BattleCreateParameters::class, false))

    /**
     * Client methods
     */

    fun checkBattleNameForForbiddenWords(battleName:String) {
        // encode params
        _checkBattleNameForForbiddenWords_battleNameCodec.encode(protocolBuffer, battleName)

        // construct command
        val spaceCommand = SpaceCommand(Model.currentObject.id, _checkBattleNameForForbiddenWordsId, protocolBuffer)

        protocolBuffer.flip()
        Model.currentObject.space.commandSender.sendCommand(spaceCommand)

        // end packet
        protocolBuffer.clear()
    }
    fun createBattle(parameters:BattleCreateParameters) {
        // encode params
        _createBattle_parametersCodec.encode(protocolBuffer, parameters)

        // construct command
        val spaceCommand = SpaceCommand(Model.currentObject.id, _createBattleId, protocolBuffer)

        protocolBuffer.flip()
        Model.currentObject.space.commandSender.sendCommand(spaceCommand)

        // end packet
        protocolBuffer.clear()
    }
}
