/*
 * Keeps the owning model and the buffer taken from Model.modelProtocolBuffer for outgoing
 * country-model calls; it declares no calls.
 */
package projects.tanks.multiplatform.panel.model.usercountry

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class UserCountryModelServer(var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
