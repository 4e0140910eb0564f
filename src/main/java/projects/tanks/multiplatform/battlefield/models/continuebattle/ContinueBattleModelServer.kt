/*
 * Sends a request to continue the battle to the server. continueBattle builds a SpaceCommand for
 * the current object with the fixed method id and the protocol buffer. It then sends that command
 * through the object's space.
 */
package projects.tanks.multiplatform.battlefield.models.continuebattle

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import org.jetbrains.annotations.NotNull

class ContinueBattleModelServer {
	private val protocol : IProtocol by ServiceDelegate(IProtocol::class)

	@NotNull
	var model : IModel

	val _continueBattleId : Long = 6050354202344389443L

	@NotNull
	var protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer

	constructor(@NotNull model : IModel) {
		this.model = model
	}

	fun continueBattle() {
		// Model.currentObject is read at call time, so the command targets whatever object is
		// current when continueBattle is called.
		var command = SpaceCommand(Model.currentObject.id, _continueBattleId, protocolBuffer)
		val space = Model.currentObject.space

		// The flip, send, clear order must hold: flip prepares the buffer to be read, and clear
		// afterwards leaves it ready for the next write.
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}
}
