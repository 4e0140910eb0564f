/*
 * Holds the model it serves and a protocol buffer taken from Model.modelProtocolBuffer; it defines
 * no outgoing calls.
 */
package projects.tanks.multiplatform.garage.models.item.visible

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class VisibleModelServer(
		public var model: IModel
) {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	public var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
