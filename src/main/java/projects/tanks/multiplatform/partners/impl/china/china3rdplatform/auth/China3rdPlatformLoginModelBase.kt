/*
 * Declares a model with a fixed id but no calls in either direction: invoke ignores every method
 * id, and its server object defines no send methods.
 */
package projects.tanks.multiplatform.partners.impl.china.china3rdplatform.auth

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class China3rdPlatformLoginModelBase() : Model<Unit>() {
  lateinit var server: China3rdPlatformLoginModelServer

  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

  var modelId:
      Long =
      8875814722787229550L

  override var id: Long = 0L

  /**
   * modelId is initialized above this block, so id receives its value rather than zero.
   */
  init {
    initCodecs()
    id = modelId
  }

  fun initCodecs() {
    server = China3rdPlatformLoginModelServer(this)
  }

  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
  }
}
