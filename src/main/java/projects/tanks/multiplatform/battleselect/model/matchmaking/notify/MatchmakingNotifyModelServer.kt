/*
 * Holds the model it serves and the shared model protocol buffer; it defines no outgoing calls.
 */
package projects.tanks.multiplatform.battleselect.model.matchmaking.notify

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class MatchmakingNotifyModelServer(var model: IModel) {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
