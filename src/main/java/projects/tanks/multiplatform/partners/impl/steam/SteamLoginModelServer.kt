/*
 * Server-side counterpart of the Steam login model, holding its model and the buffer from
 * Model.modelProtocolBuffer; it defines no calls to send.
 */
package projects.tanks.multiplatform.partners.impl.steam

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public open class SteamLoginModelServer(model: IModel) {

  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  public var model: IModel

  public var protocolBuffer: ProtocolBuffer

  init {
    this.model = model
    this.protocolBuffer = Model.modelProtocolBuffer
  }

}
