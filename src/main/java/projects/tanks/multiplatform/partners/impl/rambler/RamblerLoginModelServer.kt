/*
 * Server-side counterpart of the login model: it keeps the model it was built for and the buffer
 * taken from Model.modelProtocolBuffer, but sends no commands.
 */
package projects.tanks.multiplatform.partners.impl.rambler

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public open class RamblerLoginModelServer(model: IModel) {

  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  public var model: IModel

  public var protocolBuffer: ProtocolBuffer

  init {
    this.model = model
    this.protocolBuffer = Model.modelProtocolBuffer
  }

}
