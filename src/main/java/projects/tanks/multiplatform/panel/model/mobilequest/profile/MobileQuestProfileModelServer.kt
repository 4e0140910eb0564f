/*
 * Holds the protocol service and the model protocol buffer for mobile quest profile calls to the
 * server; it declares no methods that send calls.
 */
package projects.tanks.multiplatform.panel.model.mobilequest.profile

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class MobileQuestProfileModelServer(var model: IModel) {

  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
