/*
 * Holds the model it belongs to and the shared protocol buffer, which is read from Model once when
 * the object is built.
 */
package projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class BonusRegionsModelServer(var model: IModel) {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
  var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
