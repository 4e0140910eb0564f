/*
 * Pairs an IModel with the buffer exposed as Model.modelProtocolBuffer; CommonFacilityModelBase
 * builds one of these for itself while it is constructed.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.facilities.facillity.common

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class CommonFacilityModelServer( var model : IModel) {
	private val protocolDelegate = ServiceDelegate<IProtocol>(IProtocol::class, null)
	private val protocol : IProtocol by protocolDelegate
	/**
	 * Holds a reference taken once, when this object is built.
	 */
	var protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer
}
