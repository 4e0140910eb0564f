/*
 * Sends the suicide command for whichever object is current in Model at the time of the call. The
 * command carries no arguments, only the object id, the command id and the shared buffer.
 */
package projects.tanks.multiplatform.battlefield.models.user.suicide

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

@Suppress("ControlFlowWithEmptyBody")
class SuicideModelServer (private var model : IModel) {
	private val protocol : IProtocol by ServiceDelegate(IProtocol::class)
	val _suicideCommandId : Long = 1804405396221295630
	private var protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer

	fun suicideCommand() {
		val command = SpaceCommand(Model.currentObject.id, _suicideCommandId, protocolBuffer)
		val space : ISpace = Model.currentObject.space
		// The buffer is flipped before sending and cleared afterwards, so the shared buffer is
		// empty again for the next command.
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}

}
