/*
 * Pairs a map info model with the shared Model.modelProtocolBuffer, read once when the object is
 * constructed; it defines no send methods, so it only holds these two references.
 */
package projects.tanks.multiplatform.battleselect.model.map

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class MapInfoModelServer {
	var model: IModel

	private val protocol by ServiceDelegate(IProtocol::class, null)

	var protocolBuffer: ProtocolBuffer

	constructor(model: IModel) {
		this.model = model
		this.protocolBuffer = Model.modelProtocolBuffer
	}
}
