/*
 * Pairs a model with the buffer read from Model.modelProtocolBuffer at construction; both are
 * exposed as mutable properties, and no send methods are defined.
 */
package projects.tanks.multiplatform.battleservice.model.user.antiaddiction

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class AntiAddictionPrizeModificatorModelServer(
    model: IModel) {
  private val protocol by ServiceDelegate<IProtocol>()

  var model: IModel = model

  var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
