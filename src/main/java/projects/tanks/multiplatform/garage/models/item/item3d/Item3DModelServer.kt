/*
 * Pairs a model with the protocol buffer taken from Model.modelProtocolBuffer at construction;
 * Item3DModelBase builds one during its init.
 */
package projects.tanks.multiplatform.garage.models.item.item3d

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class Item3DModelServer(var model : IModel) {
	private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)
	public var protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer;


}
