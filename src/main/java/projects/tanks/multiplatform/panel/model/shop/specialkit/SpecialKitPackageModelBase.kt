/*
 * Model whose construction builds its server helper, registers the SpecialKitPackageCC codec as
 * this model's constructor codec under modelId, and then sets id. Its invoke handles no method
 * ids.
 */
package projects.tanks.multiplatform.panel.model.shop.specialkit

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class SpecialKitPackageModelBase : Model<SpecialKitPackageCC>() {
  override var id: Long = 0
  
  lateinit var server: SpecialKitPackageModelServer
  
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
  
  // Constants
  
  val modelId: Long = 6192892501890483066L
  
  // Init codecs
  
  fun initCodecs() {
    server = SpecialKitPackageModelServer(this)
    // Uses modelId before id is assigned, which works because modelId's initializer runs ahead of
    // the init block in declaration order.
    modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(SpecialKitPackageCC::class, false)))
  }
  
  init {
    initCodecs()
    
    id = modelId
  }
  
  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    when (methodId) {
    }
  }
}
