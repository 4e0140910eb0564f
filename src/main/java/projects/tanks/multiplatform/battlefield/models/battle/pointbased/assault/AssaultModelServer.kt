/*
 * Keeps a reference to its model and a buffer from Model.getModelProtocolBuffer(), but declares no
 * methods that encode or send a command.
 */
package projects.tanks.multiplatform.battlefield.models.battle.pointbased.assault

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class AssaultModelServer {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  var model: IModel
  var protocolBuffer: ProtocolBuffer = Model.getModelProtocolBuffer()
  constructor(model: IModel) {
    this.model = model
  }


}
