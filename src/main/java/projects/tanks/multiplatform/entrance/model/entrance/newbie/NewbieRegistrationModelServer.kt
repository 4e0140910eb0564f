/*
 * Sends the parameterless markUserAsNewbie command for whatever object Model currently marks as
 * current, using the shared model protocol buffer. The buffer is flipped before sending and
 * cleared afterwards, so it ends each call empty.
 */
package projects.tanks.multiplatform.entrance.model.entrance.newbie

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class NewbieRegistrationModelServer(private var model: IModel) { 
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    
    /**
     * Method identifier placed in the command so the receiver can tell which method is called.
     */
    val _markUserAsNewbieId: Long = 8137349287692086060L
    private var protocolBuffer: ProtocolBuffer
    
    init {
        protocolBuffer = Model.modelProtocolBuffer
    }
    
    fun markUserAsNewbie() {
        val command = SpaceCommand(Model.currentObject.id, _markUserAsNewbieId, protocolBuffer)
        val space = Model.currentObject.space
        
        // Flipping makes the written region readable before sending; this method writes no
        // arguments itself.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
    
}
