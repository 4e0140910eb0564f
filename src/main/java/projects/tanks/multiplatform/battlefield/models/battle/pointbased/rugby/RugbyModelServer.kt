package projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

/**
 * Wrapper for calling server functions of the <code>rugby</code> model from the client.
 */
open class RugbyModelServer(private var model: IModel) {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
  /**
   * The buffer is fetched once, when the wrapper is created during initCodecs, and kept for the
   * wrapper's lifetime.
   */
  private var protocolBuffer: ProtocolBuffer = Model.getModelProtocolBuffer()
}
