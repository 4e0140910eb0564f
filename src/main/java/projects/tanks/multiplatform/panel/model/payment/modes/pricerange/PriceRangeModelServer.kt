/*
 * Server proxy for the price-range model; it keeps the protocol and the shared model buffer but
 * defines no outgoing calls.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.pricerange

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol

open class PriceRangeModelServer(var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    var protocolBuffer = Model.modelProtocolBuffer
}
