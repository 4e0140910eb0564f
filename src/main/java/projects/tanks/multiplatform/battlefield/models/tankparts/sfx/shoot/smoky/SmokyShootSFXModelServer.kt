/*
 * Pairs a model with the shared Model.modelProtocolBuffer and resolves the protocol service; it
 * defines no methods of its own.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.smoky

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public class SmokyShootSFXModelServer(public var model: IModel) {
  public var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
}
