/*
 * Reports to the server that the user accepted the updated rules, sending a command with no
 * arguments for the object that Model currently reports.
 */
package projects.tanks.multiplatform.panel.model.rulesupdate.showing

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class RulesUpdateShowingModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    val _userAcceptedRulesId: Long = 4425856615134828932L
    private var protocolBuffer: ProtocolBuffer = Model.getModelProtocolBuffer()

    fun userAcceptedRules() {
        val command = SpaceCommand(Model.getCurrentObject().id, _userAcceptedRulesId, protocolBuffer)
        val space = Model.getCurrentObject().space
        // Flips the buffer before sending and clears it afterwards, as takeBonus does. This buffer
        // comes from Model and is kept in the field across calls.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
