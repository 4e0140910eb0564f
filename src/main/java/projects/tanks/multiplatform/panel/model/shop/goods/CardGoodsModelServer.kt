/*
 * Server side of the card goods model: keeps the model passed in and a protocol buffer taken from
 * Model.modelProtocolBuffer at construction.
 */
package projects.tanks.multiplatform.panel.model.shop.goods

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class CardGoodsModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
