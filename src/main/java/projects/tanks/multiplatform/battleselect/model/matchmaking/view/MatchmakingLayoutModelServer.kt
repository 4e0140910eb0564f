/*
 * Server proxy for the layout model that defines no outgoing calls. It only holds the protocol
 * service and the shared model buffer.
 */
package projects.tanks.multiplatform.battleselect.model.matchmaking.view

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class MatchmakingLayoutModelServer(
    private var model: IModel
) {
  private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)
  private var protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer
}
