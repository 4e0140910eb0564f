/*
 * Outgoing side of the shop card model: it holds the owning model and the shared model protocol
 * buffer, and defines no send methods.
 */
package projects.tanks.multiplatform.panel.model.shop.card

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ShopCardModelServer(
    var model: IModel
) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer


}
