/*
 * Sends the argument-free show command for Model.currentObject, using the buffer from
 * Model.modelProtocolBuffer.
 */
package projects.tanks.multiplatform.panel.model.friends

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class FriendsLoaderModelServer {
    private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)

    val _showId = 7229870808131465781L
    var model : IModel
    var protocolBuffer : ProtocolBuffer

    constructor(model: IModel){
        this.model = model
        this.protocolBuffer = Model.modelProtocolBuffer
    }

    /**
     * Writes no data, so the flipped buffer sent with the command holds whatever was already in
     * it, normally nothing; clearing afterwards resets it for the next command.
     */
    fun show(){
        val command = SpaceCommand(Model.currentObject.id, _showId, protocolBuffer)
        val space : ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
