/*
 * Outgoing stub for the argument-less showed call. It wraps the shared Model buffer, with nothing
 * encoded, in a command for the current object and sends it through that object's space.
 */
package projects.tanks.multiplatform.panel.model.videoads.shards

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.IProtocol

class ContainerVideoAdsRewardModelServer(model: IModel) {
	var model = model

	var protocolBuffer = Model.modelProtocolBuffer

	val _showedId: Long = 1985730240784606146

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

	fun showed() {
		val spaceCommand = SpaceCommand(Model.currentObject.id, _showedId, protocolBuffer)
		val space = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(spaceCommand)
		protocolBuffer.clear()
	}
}
