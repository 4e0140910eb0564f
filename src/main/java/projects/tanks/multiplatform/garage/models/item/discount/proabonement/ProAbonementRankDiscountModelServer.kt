/*
 * Holds the outgoing-call side of the rank discount model, keeping the model reference and the
 * buffer read from Model.modelProtocolBuffer at construction; it declares no methods that send
 * commands.
 */
package projects.tanks.multiplatform.garage.models.item.discount.proabonement

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ProAbonementRankDiscountModelServer (private var model:IModel) {

        private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

        var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
