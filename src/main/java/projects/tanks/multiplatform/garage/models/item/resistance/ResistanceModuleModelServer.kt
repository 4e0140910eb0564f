/*
 * Keeps the owning model and the model protocol buffer, with no outgoing calls declared.
 */
package projects.tanks.multiplatform.garage.models.item.resistance

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ResistanceModuleModelServer(model: IModel) {

	private val protocol : IProtocol by ServiceDelegate()
	var model: IModel = model
		get() = field
	var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
		get() = field
}
