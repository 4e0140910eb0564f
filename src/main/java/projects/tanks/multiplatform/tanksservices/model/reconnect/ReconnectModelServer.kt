/*
 * Sends the wantToReconnect call to the server on behalf of the current object.
 */
package projects.tanks.multiplatform.tanksservices.model.reconnect

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ReconnectModelServer {

    var model: IModel
    var protocolBuffer: ProtocolBuffer
    val _wantToReconnectId = 3513435779451085592L
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    /**
     * Builds a SpaceCommand from the current object's id, this method id and the buffer. It writes
     * no argument, flips the buffer for reading, sends the command through the current object's
     * space and clears the buffer only after sendCommand returns.
     */
    fun wantToReconnect() {
        val command = SpaceCommand(
            Model.getCurrentObject().id,
            _wantToReconnectId, this.protocolBuffer
        )
        val space = Model.getCurrentObject().space
        this.protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        this.protocolBuffer.clear()
    }

    constructor(model: IModel) {
        this.model = model
        this.protocolBuffer = Model.getModelProtocolBuffer()
    }



}
