/*
 * Stores the payment model it serves and the Model.modelProtocolBuffer, read once when
 * PaymentModelBase creates it in initCodecs.
 */
package projects.tanks.multiplatform.panel.model.payment

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class PaymentModelServer {

	private val protocol:IProtocol by ServiceDelegate(IProtocol::class, null)
	var model:IModel
	var protocolBuffer:ProtocolBuffer = Model.modelProtocolBuffer

	internal constructor(model:IModel) {
		this.model = model
	}
}
