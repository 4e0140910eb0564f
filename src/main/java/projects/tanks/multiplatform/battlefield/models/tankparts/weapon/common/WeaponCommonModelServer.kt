package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.common

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

/**
 * Holds the model and the shared Model.modelProtocolBuffer for outgoing calls but declares no
 * commands, so this proxy sends nothing.
 */
public class WeaponCommonModelServer(private var model: IModel) {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

  private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
