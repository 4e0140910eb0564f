/*
 * Sends a detach command for the current object through that object's space, using the shared
 * model protocol buffer.
 */
package projects.tanks.multiplatform.commons.models.detach

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class DetachModelServer(var model : IModel) {
	private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)
	
	var protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer
	
	val _detachId : Long = 2528403217084400809
	
	fun detach() {
		var command = SpaceCommand(Model.currentObject.id, _detachId, protocolBuffer)
		var space = Model.currentObject.space
		// Nothing is written before the flip, so the command goes out with no arguments.
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		// Clearing after the send leaves the shared buffer empty for the next model command.
		protocolBuffer.clear()
	}
	
}
