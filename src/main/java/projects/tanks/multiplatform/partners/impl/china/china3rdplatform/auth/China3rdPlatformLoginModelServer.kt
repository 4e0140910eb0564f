/*
 * Sender object for a model's outgoing calls; it keeps the model and the shared model protocol
 * buffer but defines no calls.
 */
package projects.tanks.multiplatform.partners.impl.china.china3rdplatform.auth

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class China3rdPlatformLoginModelServer(
  var model: IModel
) {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  var protocolBuffer: ProtocolBuffer = Model.getModelProtocolBuffer()

}
