/*
 * Keeps the model it serves and the shared model protocol buffer, which it reads once at
 * construction. It defines no methods of its own.
 */
package projects.tanks.multiplatform.battlefield.models.battle.pointbased.ctf

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class CaptureTheFlagModelServer(private val model: IModel) {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
