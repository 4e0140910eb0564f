/*
 * Sends an argument-free detach command for the current object through its space.
 */
package projects.tanks.multiplatform.entrance.model.entrance.entrance

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.IProtocol

open class EntranceModelServer(var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate<IProtocol>(IProtocol::class, null)
    val _detachId = 3553092084033962840L
    var protocolBuffer = Model.modelProtocolBuffer
    fun detach() {
        val command = SpaceCommand(Model.currentObject.id, _detachId, protocolBuffer)
        val space = Model.currentObject.space
        // The command carries no payload, yet the shared buffer is still flipped before sending
        // and cleared afterwards, following the same pattern as the other server stubs.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
