/*
 * Holds the view model it serves, together with the protocol buffer taken from
 * Model.modelProtocolBuffer at construction. The view model base creates it in initCodecs.
 */
package projects.tanks.multiplatform.panel.model.shop.card.androidcardspecialoffer

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class AndroidCardSpecialOfferViewModelServer(
    var model: IModel
) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
