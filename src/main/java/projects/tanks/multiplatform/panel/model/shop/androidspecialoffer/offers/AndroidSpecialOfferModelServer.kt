/*
 * Server-side helper for the special offer model that stores its owning model and a protocol
 * buffer. It defines no outgoing calls.
 */
package projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class AndroidSpecialOfferModelServer(model: IModel) {
    private val protocol by ServiceDelegate(IProtocol::class)

    var model : IModel
    var protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer

    init {
        this.model = model
    }

}
