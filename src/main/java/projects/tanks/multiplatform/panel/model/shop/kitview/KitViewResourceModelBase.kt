/*
 * Sets up a client model whose constructor data is a KitViewResourceCC. Building it creates its
 * server companion, registers a codec for that type under its model id, and then adopts that id.
 */
package projects.tanks.multiplatform.panel.model.shop.kitview

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public abstract class KitViewResourceModelBase: Model<KitViewResourceCC>() {
 public lateinit var server: KitViewResourceModelServer
 private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
 private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
 public var modelId: Long = 3985896237583754666
 public override var id: Long = 0

 init {
  initCodecs()
  id = modelId
 }

 public fun initCodecs() {
  server = KitViewResourceModelServer(this)
  // Uses modelId, which is already set here because property initializers run before the init
  // block that calls this method.
  modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(KitViewResourceCC::class, false)))
 }

 override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
 }
}
