/*
 * Outgoing side of the rank model: it keeps the owning model and the shared model protocol buffer,
 * and defines no methods that send commands.
 */
package projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.rank

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class AndroidOffersRankModelServer(
    var model: IModel
) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer


}
