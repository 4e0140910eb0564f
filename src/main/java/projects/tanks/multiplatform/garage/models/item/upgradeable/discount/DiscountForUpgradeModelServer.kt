/*
 * Keeps the model it sends for and the buffer it writes into; it declares no sending methods.
 */
package projects.tanks.multiplatform.garage.models.item.upgradeable.discount

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class DiscountForUpgradeModelServer(var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate()

    /**
     * Taken from Model once, when this object is built.
     */
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    
}
