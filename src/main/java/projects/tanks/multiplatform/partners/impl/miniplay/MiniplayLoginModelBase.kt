/*
 * Registers a model under a fixed id and creates its server object during construction. invoke
 * matches no method ids, so incoming calls do nothing.
 */
package projects.tanks.multiplatform.partners.impl.miniplay

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class MiniplayLoginModelBase : Model<Unit>() {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

  public lateinit var server: MiniplayLoginModelServer

  override var id: Long = 0L

  private var modelId: Long = 5992984110445106737L

  init {
    initCodecs()
    id = modelId
  }

  fun initCodecs() {
    server = MiniplayLoginModelServer(this)
  }

  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    // No branch exists, so any method id passes through without reading the buffer.
    when (methodId) {
    }
  }
}
