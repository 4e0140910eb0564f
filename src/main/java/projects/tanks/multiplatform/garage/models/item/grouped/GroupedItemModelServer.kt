/*
 * Pairs a model with the protocol buffer read from Model.modelProtocolBuffer when this wrapper is
 * built; the base model creates one during its own init.
 */
package projects.tanks.multiplatform.garage.models.item.grouped

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class GroupedItemModelServer(var model : IModel) {
	private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)
	public var protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer;


}
