/*
 * Keeps a reference to the model it was created for, together with whatever
 * Model.modelProtocolBuffer holds at construction time. TankSuperchargeModelBase creates one of
 * these and passes itself as the model.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.supercharge

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

@Suppress("unused", "ReplaceGetOrSet", "UNUSED_VARIABLE", "UnnecessaryVariable")
open class TankSuperchargeModelServer(model: IModel) {
  var model: IModel
  var protocolBuffer: ProtocolBuffer
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
  

  init {
    this.model = model
    protocolBuffer = Model.modelProtocolBuffer
  }
}
