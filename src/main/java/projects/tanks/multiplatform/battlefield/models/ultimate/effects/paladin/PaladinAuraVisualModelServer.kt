/*
 * Pairs a model with the shared Model.modelProtocolBuffer, read once at construction;
 * PaladinAuraVisualModelBase builds one in initCodecs, passing itself.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.paladin

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public class PaladinAuraVisualModelServer(model: IModel) {
  private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)
  var model: IModel = model

  var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
