/*
 * Sends two requests without arguments, hideClan and showClan, for the current object. Each wraps
 * the shared Model.modelProtocolBuffer in a SpaceCommand with its method id, flips it, sends it
 * through the current object's space, then clears it. These methods write no bytes into the buffer
 * before sending.
 */
package projects.tanks.multiplatform.clans.user

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ClanUserLoaderModelServer(var model : IModel) {

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

	
	val _hideClanId: Long = 7617813858556886454
	val _showClanId: Long = 7617813556474090875

	var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
	
				


	fun hideClan() {

		var command = SpaceCommand(Model.currentObject.id, _hideClanId, protocolBuffer)
		var space: ISpace = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}

	fun showClan() {

		var command = SpaceCommand(Model.currentObject.id, _showClanId, protocolBuffer)
		var space: ISpace = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}


}
