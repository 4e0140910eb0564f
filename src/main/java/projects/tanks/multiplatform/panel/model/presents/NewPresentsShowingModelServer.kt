/*
 * Sends the showPresents command to the space of the current object. The command carries only the
 * method id and the model's buffer, with no arguments.
 */
package projects.tanks.multiplatform.panel.model.presents

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

/**
 * Модель показа новых подарков.
 */
class NewPresentsShowingModelServer(@JvmField var model: IModel) {
    private val protocol by ServiceDelegate(IProtocol::class, null)

    val _showPresentsId: Long = 3929446428733973255
    @JvmField
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    /**
     * Reads Model.currentObject at call time, so the command targets whichever object is current
     * then. The command is built before flip() and sent after it, and clear() resets the buffer
     * for the next call.
     */
    fun showPresents() {
        val command = SpaceCommand(Model.currentObject.id, this._showPresentsId, this.protocolBuffer)
        val space = Model.currentObject.space
        this.protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        this.protocolBuffer.clear()
    }
}
