/*
 * Holds the model it was created with and a protocol buffer for MoveUserToServerModelBase. It
 * declares no methods that send anything.
 */
package projects.tanks.multiplatform.commons.models.moveusertoclient

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class MoveUserToServerModelServer(
  var model: IModel
) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
  
  var protocolBuffer: ProtocolBuffer = Model.getModelProtocolBuffer()
}
