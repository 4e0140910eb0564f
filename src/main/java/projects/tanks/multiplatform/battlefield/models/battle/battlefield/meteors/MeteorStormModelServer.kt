/*
 * Wrapper that MeteorStormModelBase.initCodecs builds around that model; it keeps the model, the
 * protocol service and a reference to the shared Model.modelProtocolBuffer, and defines no
 * methods.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.meteors

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class MeteorStormModelServer(
  private var model: IModel
) {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
  private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
