/*
 * Sends the latency model's pong reply through the command sender of the current object's space.
 */
package projects.tanks.multiplatform.battleservice.model.latency

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class LatencyModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    internal var model: IModel = model
    internal var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    
    val _pongId = 1427743525994120680L
    fun pong() {
        // Model.currentObject must be set when pong runs, because its id addresses the command and
        // its space supplies the sender.
        val command = SpaceCommand(Model.currentObject.id, _pongId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        // pong writes no arguments, so the flipped buffer carries only what was already in it.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        // Clearing after the send leaves the buffer empty for the next outgoing command.
        protocolBuffer.clear()
    }
}
