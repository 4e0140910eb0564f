/*
 * Keeps a model reference and the shared model protocol buffer for sending to the server, but
 * defines no commands.
 */
package projects.tanks.multiplatform.battlefield.models.user.speedcharacteristics

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

@Suppress("ControlFlowWithEmptyBody")
class SpeedCharacteristicsModelServer (private var model : IModel) {
	private val protocol : IProtocol by ServiceDelegate(IProtocol::class)
	private var protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer

}
