/*
 * Sets up a model whose id is fixed to modelId and which holds a server codec bound to itself.
 * Incoming calls reach invoke but are never decoded.
 */
package projects.tanks.multiplatform.battleservice.model.user.antiaddiction

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class AntiAddictionPrizeModificatorModelBase(): Model<Unit>() {
  // Server codec
  lateinit var server: AntiAddictionPrizeModificatorModelServer

  private val protocol by ServiceDelegate<IProtocol>()

  private val modelRegistry by ServiceDelegate<ModelRegistry>()

  private var modelId: Long = 910400677435379611L

  override var id: Long = 0

  // Initialization section
  init {
    initCodecs()
    id = modelId
  }

  fun initCodecs() {
    server = AntiAddictionPrizeModificatorModelServer(this)
  }



  /**
   * Ignores every methodId and leaves protocolBuffer unread.
   */
  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    return
  }
}
