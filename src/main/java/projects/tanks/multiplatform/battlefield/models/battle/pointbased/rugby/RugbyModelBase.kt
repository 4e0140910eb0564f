/*
 * Base rugby model: on construction it creates its RugbyModelServer and registers a RugbyCC
 * constructor codec under a fixed model id, which also becomes id.
 */
package projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class RugbyModelBase : Model<RugbyCC>() {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
  override var id: Long = 0
  lateinit var server: RugbyModelServer
  /**
   * This is declared above init, so it is already set when initCodecs reads it, because Kotlin
   * runs initializers in order.
   */
  private var modelId = 2618111250571302204L

  init {
    initCodecs()
    id = modelId
  }

  fun initCodecs() {
    server = RugbyModelServer(this)
    modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(RugbyCC::class, false)))
  }

  /**
   * Ignores every incoming call.
   */
  operator override fun invoke(methodId : Long, protocolBuffer :ProtocolBuffer) {
  }
}
