/*
 * Keeps the owning model and the shared Model.modelProtocolBuffer for sending commands. It
 * declares no outgoing methods, so nothing here writes to that buffer.
 */
package projects.tanks.multiplatform.partners.impl.traffic

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol

/**
 * Server Model: 7524264912308708291 by package: projects.tanks.multiplatform.partners.impl.traffic
 */
class TrafficPartnersGoalsModelServer(var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    var protocolBuffer = Model.modelProtocolBuffer


}
