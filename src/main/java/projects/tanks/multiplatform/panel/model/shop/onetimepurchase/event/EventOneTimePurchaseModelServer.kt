/*
 * Outgoing side of the event one-time purchase model: it stores the model, an injected protocol
 * service and the shared Model.modelProtocolBuffer, and has no methods.
 */
package projects.tanks.multiplatform.panel.model.shop.onetimepurchase.event

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class EventOneTimePurchaseModelServer(var model: IModel) {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
