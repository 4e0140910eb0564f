/*
 * Keeps the model it was built for and the buffer read from Model.modelProtocolBuffer at
 * construction; it declares no methods.
 */
package projects.tanks.multiplatform.panel.model.shop.showcase

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol

class ShopCardPurchasedModelServer(model: IModel) {
  @Suppress("unused")
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
  
  var model = model
  var protocolBuffer = Model.modelProtocolBuffer
  
}
