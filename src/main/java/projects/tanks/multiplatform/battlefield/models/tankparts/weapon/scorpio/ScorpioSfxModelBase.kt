/*
 * Registers the ScorpioSfxCC constructor codec under a fixed model id when an instance is built,
 * and creates a ScorpioSfxModelServer bound to it; invoke reads nothing from the buffer for any
 * method id.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.scorpio

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ScorpioSfxModelBase : Model<ScorpioSfxCC>(){
  lateinit var server: ScorpioSfxModelServer 

  private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

  private val modelRegistry:  ModelRegistry by ServiceDelegate(ModelRegistry::class)

  
  var modelId: Long = 313670832122918648
  
  /**
   * Placed after modelId because Kotlin runs initializers in declaration order, so initCodecs
   * registers under the real id rather than 0.
   */
  init {
    initCodecs()
  }

  fun initCodecs() {
     this.server = ScorpioSfxModelServer(this)
      modelRegistry.registerModelConstructorCodec(this.modelId, protocol.getCodec(TypeCodecInfo(ScorpioSfxCC::class, false)))
  }

  override var id: Long = modelId
  
  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
  }

  
  
}
