/*
 * Keeps the owning model and the model protocol buffer; it declares no outgoing calls.
 */
package projects.tanks.multiplatform.garage.models.item.relativeproperties

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class RelativePropertiesModelServer(model: IModel) {

	private val protocol : IProtocol by ServiceDelegate()
	var model: IModel = model
		get() = field
	/**
	 * Taken from Model.modelProtocolBuffer when the server is built, not created per instance.
	 */
	var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
		get() = field
}
