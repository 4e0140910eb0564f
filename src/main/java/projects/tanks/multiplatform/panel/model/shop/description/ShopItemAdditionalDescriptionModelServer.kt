/*
 * Helper built by the model base that holds its owning model and a protocol buffer.
 */
package projects.tanks.multiplatform.panel.model.shop.description

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ShopItemAdditionalDescriptionModelServer(
    var model: IModel
) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    /**
     * Read from Model.modelProtocolBuffer once, when the helper is built.
     */
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
