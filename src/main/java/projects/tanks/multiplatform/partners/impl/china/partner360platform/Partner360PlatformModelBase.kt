/*
 * Defines a model whose server helper is built during construction, and whose id is then set from
 * a fixed modelId.
 */
package projects.tanks.multiplatform.partners.impl.china.partner360platform

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class Partner360PlatformModelBase : Model<Unit>() {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

  lateinit var server: Partner360PlatformModelServer

  var modelId: Long = 2581985660978331407L

  override var id: Long = 0

  init {
    initCodecs()
    // This works only because modelId is declared above this block; declared below it, modelId
    // would still be 0 here.
    id = modelId;
  }

  fun initCodecs() {
    server = Partner360PlatformModelServer(this)
  }

  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
  }
}
