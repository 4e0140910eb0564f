/*
 * Client model with a fixed id and a server object; invoke ignores every incoming method id and
 * reads nothing from the buffer.
 */
package projects.tanks.multiplatform.partners.impl.rambler

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open abstract class RamblerLoginModelBase : Model<Unit>() {

  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

  public var modelId: Long = 2766593337098932447L

  public override var id: Long = 0L

  lateinit var server: RamblerLoginModelServer

  /**
   * Runs after the field initializers, so modelId already holds its value when copied; later
   * changes to modelId do not update id.
   */
  init {
    initCodecs()
    id = modelId
  }

  fun initCodecs() {
    server = RamblerLoginModelServer(this)
  }

  open override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
  }

}
