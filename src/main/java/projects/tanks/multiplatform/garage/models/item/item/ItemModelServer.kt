/*
 * Pairs a model with the protocol buffer read from Model.modelProtocolBuffer at construction;
 * ItemModelBase creates one in its init.
 */
package projects.tanks.multiplatform.garage.models.item.item

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ItemModelServer(var model : IModel) {
	private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)
	public var protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer;
}
