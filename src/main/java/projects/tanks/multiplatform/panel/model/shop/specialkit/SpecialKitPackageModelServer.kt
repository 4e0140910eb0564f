/*
 * Keeps the model it serves and the buffer read from Model.modelProtocolBuffer at construction; it
 * declares no server calls.
 */
package projects.tanks.multiplatform.panel.model.shop.specialkit

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol

class SpecialKitPackageModelServer(model: IModel) {
  @Suppress("unused")
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
  
  var model = model
  var protocolBuffer = Model.modelProtocolBuffer
  
}
