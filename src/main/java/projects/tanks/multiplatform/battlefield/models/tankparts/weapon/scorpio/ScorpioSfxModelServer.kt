/*
 * Pairs a model with the shared Model.modelProtocolBuffer, captured when the instance is built;
 * ScorpioSfxModelBase creates one during its init.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.scorpio

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class ScorpioSfxModelServer(model: IModel)
{
  var model: IModel = model

  private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

  
  var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
