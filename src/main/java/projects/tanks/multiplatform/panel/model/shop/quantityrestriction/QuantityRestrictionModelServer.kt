/*
 * Holds the sender for the quantity-restriction model. It defines no requests and keeps only the
 * model reference, the protocol service and Model.modelProtocolBuffer.
 */
package projects.tanks.multiplatform.panel.model.shop.quantityrestriction

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class QuantityRestrictionModelServer(
    private var model: IModel
) {
    private val protocol by ServiceDelegate(IProtocol::class, null)
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
