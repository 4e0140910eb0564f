/*
 * Keeps the model and the Model.modelProtocolBuffer buffer for outgoing calls, but declares no
 * method that encodes or sends a command.
 */
package projects.tanks.multiplatform.partners.impl.miniplay

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public open class MiniplayLoginModelServer(model: IModel) {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  private var model: IModel = model

  private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
