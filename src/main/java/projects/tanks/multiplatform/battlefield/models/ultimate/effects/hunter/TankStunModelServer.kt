/*
 * Keeps the stun model and the buffer taken from Model.modelProtocolBuffer at creation. No server
 * calls are defined here.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.hunter

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class TankStunModelServer(var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
