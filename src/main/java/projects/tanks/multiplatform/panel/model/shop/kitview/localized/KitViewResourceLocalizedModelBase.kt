/*
 * Sets up a client model whose constructor data is a KitViewResourceLocalizedCC. Building it
 * creates its server companion, registers a codec for that type under its model id, and then
 * switches id from 0 to that model id.
 */
package projects.tanks.multiplatform.panel.model.shop.kitview.localized

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public abstract class KitViewResourceLocalizedModelBase: Model<KitViewResourceLocalizedCC>() {
 public lateinit var server: KitViewResourceLocalizedModelServer
 private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
 private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
 public var modelId: Long = 4440355418204561498
 public override var id: Long = 0

 init {
  initCodecs()
  id = modelId
 }

 public fun initCodecs() {
  server = KitViewResourceLocalizedModelServer(this)
  // The codec is looked up by the CC class, so this registration must run before any constructor
  // data for this model id is decoded.
  modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(KitViewResourceLocalizedCC::class, false)))
 }

 override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
 }
}
