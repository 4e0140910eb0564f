/*
 * Builds a model with a fixed id and a server codec pointing back at it, while invoke ignores
 * methodId and leaves protocolBuffer unread.
 */
package projects.tanks.multiplatform.chat.models

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class CommunicationPanelModelBase(): Model<Unit>() {
  // Server codec
  lateinit var server: CommunicationPanelModelServer

  private val protocol by ServiceDelegate<IProtocol>()

  private val modelRegistry by ServiceDelegate<ModelRegistry>()

  private var modelId: Long = 3650502766592528965L

  override var id: Long = 0

  // Initialization section
  init {
    initCodecs()
    id = modelId
  }

  fun initCodecs() {
    server = CommunicationPanelModelServer(this)
  }



  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    return
  }
}
