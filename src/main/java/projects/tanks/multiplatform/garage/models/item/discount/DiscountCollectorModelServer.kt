/*
 * Holds the model it serves and the Model.modelProtocolBuffer reference taken at construction.
 * DiscountCollectorModelBase builds it, passing itself as the model.
 */
package projects.tanks.multiplatform.garage.models.item.discount

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class DiscountCollectorModelServer(model: IModel) {
    var model: IModel = model
    private val protocol: IProtocol by ServiceDelegate()

    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    
}
