/*
 * Holds the model it belongs to, a protocol buffer taken from Model.modelProtocolBuffer, and a
 * protocol service. It declares no methods, so nothing is sent through it here.
 */
package projects.tanks.multiplatform.battleservice.model.statistics

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

@Suppress("NON_EXHAUSTIVE_WHEN", "RemoveRedundantQualifierName", "UNCHECKED_CAST", "UNUSED_VARIABLE", "unused")
class StatisticsModelServer(
	var model: alternativa.client.model.IModel
) {
	var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
}
