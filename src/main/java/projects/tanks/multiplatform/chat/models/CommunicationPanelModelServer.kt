/*
 * Holds the owning model and the buffer read from Model.modelProtocolBuffer at construction, and
 * both properties can be reassigned later.
 */
package projects.tanks.multiplatform.chat.models

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class CommunicationPanelModelServer(
    model: IModel) {
  private val protocol by ServiceDelegate<IProtocol>()

  var model: IModel = model

  var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
