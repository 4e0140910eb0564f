/*
 * Outgoing side of the purchase notifier model; it keeps the model and the shared model protocol
 * buffer but sends no commands.
 */
package projects.tanks.multiplatform.panel.model.battlepass.purchasenotifier

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class BattlePassPurchaseNotifierModelServer(var model: IModel) {
  private val protocol: IProtocol by ServiceDelegate()
 		
  var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
