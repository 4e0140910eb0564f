/*
 * Helper bound to one model that keeps the model and the shared Model.modelProtocolBuffer but
 * defines no outgoing calls.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.laser

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class LaserPointerModelServer(var model: IModel) {

  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
