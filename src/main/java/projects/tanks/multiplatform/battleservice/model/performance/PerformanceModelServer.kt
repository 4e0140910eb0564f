/*
 * Wraps the given model and keeps the shared Model.modelProtocolBuffer, captured at construction.
 * It declares no methods of its own.
 */
package projects.tanks.multiplatform.battleservice.model.performance

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class PerformanceModelServer {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

	var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

	var model: IModel

	constructor(model: IModel) {
		this.model = model
	}
}
