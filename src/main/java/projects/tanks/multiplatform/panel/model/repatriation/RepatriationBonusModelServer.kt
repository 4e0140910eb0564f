/*
 * Sends the take-bonus command for the object that Model currently reports, with no arguments
 * written to the buffer.
 */
package projects.tanks.multiplatform.panel.model.repatriation

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class RepatriationBonusModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    val _takeBonusId: Long = 7742971943713573468L
    private var protocolBuffer: ProtocolBuffer = Model.getModelProtocolBuffer()

    fun takeBonus() {
        val command = SpaceCommand(Model.getCurrentObject().id, _takeBonusId, protocolBuffer)
        val space = Model.getCurrentObject().space
        // Flips the shared buffer before sending so it can be read, then clears it afterwards so
        // the next call starts from an empty buffer.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
