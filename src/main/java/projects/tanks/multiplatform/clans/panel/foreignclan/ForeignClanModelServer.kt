/*
 * Sends the four request actions of the foreign clan model to the server as argumentless commands.
 * Each method reads Model.currentObject when called, so the command targets whichever object is
 * current at that moment, and all of them share one buffer taken from Model.modelProtocolBuffer at
 * construction.
 */
package projects.tanks.multiplatform.clans.panel.foreignclan

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ForeignClanModelServer(private var model: IModel) {
	
	private val protocol by ServiceDelegate(IProtocol::class, null);
	
	val _acceptRequestId: Long = 2565286586354635962L
	val _rejectRequestId: Long = 2434646898731381181L
	val _revokeRequestId: Long = 2424540552626916996L
	val _sendRequestId: Long = 8233100375334134522L
	private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
	
	/**
	 * None of these methods writes to the buffer; it is flipped before sending and cleared
	 * afterwards, and skipping the clear would carry its state over to the next command on the
	 * shared buffer.
	 */
	fun acceptRequest() {
		val command = SpaceCommand(Model.currentObject.id, _acceptRequestId, protocolBuffer)
		val space: ISpace = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}

	fun rejectRequest() {
		val command = SpaceCommand(Model.currentObject.id, _rejectRequestId, protocolBuffer)
		val space: ISpace = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}

	fun revokeRequest() {
		val command = SpaceCommand(Model.currentObject.id, _revokeRequestId, protocolBuffer)
		val space: ISpace = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}

	fun sendRequest() {
		val command = SpaceCommand(Model.currentObject.id, _sendRequestId, protocolBuffer)
		val space: ISpace = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}
	
}
