/*
 * Outgoing side of the deferred overdrive model. It defines no calls and only holds the model, the
 * protocol service and the model-wide buffer.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.common.deferred

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class DeferredOverdriveModelServer(var model : IModel) {

	private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)

	var protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer
}
