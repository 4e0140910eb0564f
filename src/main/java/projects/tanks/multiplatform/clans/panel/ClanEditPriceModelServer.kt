/*
 * Keeps the owning model and the shared Model.modelProtocolBuffer; it defines no outgoing calls.
 */
package projects.tanks.multiplatform.clans.panel

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol

class ClanEditPriceModelServer(
    var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    var protocolBuffer = Model.modelProtocolBuffer
}
