/*
 * Holds the model it was built for together with the protocol buffer shared through
 * Model.modelProtocolBuffer, read once at construction.
 */
package projects.tanks.multiplatform.panel.model.shop.featuring

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ShopItemFeaturingModelServer(model: IModel) {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	var model: IModel
	var protocolBuffer: ProtocolBuffer

	init {
		this.model = model
		// Copies the reference current now; a later reassignment of the shared field is not seen
		// here.
		this.protocolBuffer = Model.modelProtocolBuffer
	}
}
