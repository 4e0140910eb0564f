/*
 * Links a discount model to the protocol buffer read from Model.modelProtocolBuffer when it is
 * built. ShopCardDiscountModelBase creates one in initCodecs.
 */
package projects.tanks.multiplatform.panel.model.shop.card.discount

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ShopCardDiscountModelServer(
    var model: IModel
) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
