/*
 * Sets up the bonus-regions model. Construction creates its server object and registers a
 * BonusRegionsCC codec under modelId, so that construction data for this model decodes into that
 * class.
 */
package projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class BonusRegionsModelBase : Model<BonusRegionsCC>() {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
  var modelId: Long = 5215232257096838692L 
  lateinit var server: BonusRegionsModelServer

  override var id: Long
    = 0
 

  /**
   * Property initializers declared above this block run first, so modelId already holds its value
   * here rather than zero.
   */
  init {
    initCodecs()
    id = modelId
   
  }

  fun initCodecs() {
    server = BonusRegionsModelServer(this)
    modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(BonusRegionsCC::class, false)))
  }

  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
  }
}
