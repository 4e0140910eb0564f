/*
 * Receives link-activator messages about a battle and turns them into abstract callbacks for a
 * subclass. invoke matches the incoming method id against three constants and, for alive and dead,
 * reads one Long battle id from the buffer first. Outgoing requests go through the server helper
 * that init builds with this model.
 */
package projects.tanks.multiplatform.commons.models.linkactivator

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class LinkActivatorModelBase : Model<Unit>() {
  
  
  lateinit var server: LinkActivatorModelServer
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
  /**
   * id below is initialised from this value, so this property must stay declared above id.
   */
  private var modelId: Long = 2795796318435010995
  val _aliveId: Long = 60831787661086997
  val _battleNotFoundId: Long = 8658974375041748759
  val _deadId: Long = 4163431507364784774
  
  override var id: Long = modelId
  
  init {
    initCodecs()
  }
  
  fun initCodecs() {
    server = LinkActivatorModelServer(this)
  }
  
  /**
   * Any method id that matches none of the three constants falls through the when and is ignored,
   * and battleNotFound reads nothing from the buffer.
   */
  override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    when (methodId) {
      _aliveId -> {
        alive(protocolBuffer.buffer.readLong())
      }
      _battleNotFoundId -> {
        battleNotFound()
      }
      _deadId -> {
        dead(protocolBuffer.buffer.readLong())
      }
    }
  }
  abstract fun alive(battleId: Long)
  
  abstract fun battleNotFound()
  
  abstract fun dead(battleId: Long)
}
