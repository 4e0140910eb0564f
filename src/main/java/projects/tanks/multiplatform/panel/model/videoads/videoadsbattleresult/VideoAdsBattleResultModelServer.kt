/*
 * Sends a showed call for Model.currentObject through that object's space. It takes no arguments
 * and sends whatever the buffer from Model.modelProtocolBuffer holds.
 */
package projects.tanks.multiplatform.panel.model.videoads.videoadsbattleresult

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public open class VideoAdsBattleResultModelServer(public var model: IModel) {

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

	public val _showedId: Long = 2945546626172633748L

	public var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

	public fun showed() {
		val command = SpaceCommand(Model.currentObject.id, _showedId, protocolBuffer)
		val space = Model.currentObject.space
		// The command is built first and the buffer is flipped before sending. Clearing it
		// afterwards leaves it empty for the next call.
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}

}
