/*
 * Defines a model whose init step creates a server helper bound to this model and then assigns id
 * from a fixed modelId.
 */
package projects.tanks.multiplatform.partners.impl.china.partner7k7k

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class Partner7k7kModelBase : Model<Unit>() {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

  lateinit var server: Partner7k7kModelServer

  var modelId: Long = 7877155698900791211L

  override var id: Long = 0

  init {
    initCodecs()
    // This relies on declaration order: modelId's initializer runs before this init block, so id
    // receives the fixed value, not 0.
    id = modelId;
  }

  fun initCodecs() {
    server = Partner7k7kModelServer(this)
  }

  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
  }
}
