/*
 * Sends the activate call for the current object to the server through that object's space.
 */
package projects.tanks.multiplatform.battlefield.models.inventory.item

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class InventoryItemModelServer(
	private var model: IModel
) {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
	
	val _activateId = 9080569286947699251L
	/**
	 * Uses Model.currentObject for both the target id and the space, so an object must be current
	 * when this runs. The buffer is flipped after the command is built and cleared once
	 * sendCommand returns.
	 */
	fun activate() {
		val command = SpaceCommand(
			Model.currentObject.id,
			this._activateId,
			protocolBuffer
		)
		
		val space = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}
	
	
	var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
	
	
	
	
}
