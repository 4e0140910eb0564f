/*
 * Keeps the owning model and a protocol buffer for outgoing calls, though it defines no call
 * methods of its own.
 */
package projects.tanks.multiplatform.clans.user.incoming

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class ClanUserIncomingModelServer(
  var model: IModel
) {
  private val protocol: IProtocol by ServiceDelegate()

  var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
