/*
 * Pairs an IModel with the buffer exposed as Model.modelProtocolBuffer;
 * FacilitySphericalZoneModelBase creates one for itself during construction.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.facilities.facillity

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class FacilitySphericalZoneModelServer( var model : IModel) {
	private val protocolDelegate = ServiceDelegate<IProtocol>(IProtocol::class, null)
	private val protocol : IProtocol by protocolDelegate
	/**
	 * Stores a reference to that buffer, read once when this object is built.
	 */
	var protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer
}
