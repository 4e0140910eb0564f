/*
 * Registers a model under a fixed id and builds its server object at construction. invoke has no
 * branches, so every incoming call is ignored.
 */
package projects.tanks.multiplatform.partners.impl.miniclip

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class MiniclipLoginModelBase : Model<Unit>() {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

  public lateinit var server: MiniclipLoginModelServer

  override var id: Long = 0L

  private var modelId: Long = 3520739814461270607L

  init {
    initCodecs()
    id = modelId
  }

  fun initCodecs() {
    server = MiniclipLoginModelServer(this)
  }

  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    // The empty when decodes no method and leaves the buffer unread, whatever id arrives.
    when (methodId) {
    }
  }
}
