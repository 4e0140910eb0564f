/*
 * Ties a model to the shared protocol buffer from Model; it declares no send methods of its own.
 */
package projects.tanks.multiplatform.garage.models.shopabonement

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ShopAbonementModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    var model: IModel = model
    /**
     * Refers to the buffer held by Model.modelProtocolBuffer rather than a buffer of its own.
     */
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
