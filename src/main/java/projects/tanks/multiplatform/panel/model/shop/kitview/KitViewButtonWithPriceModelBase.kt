/*
 * Sets up a client model with no constructor data: building it creates its server companion and
 * then sets its id to the fixed model id, and it ignores every incoming method call.
 */
package projects.tanks.multiplatform.panel.model.shop.kitview

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public abstract class KitViewButtonWithPriceModelBase: Model<Unit>() {
 public lateinit var server: KitViewButtonWithPriceModelServer
 private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
 private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
 public var modelId: Long = 244437888121634761
 public override var id: Long = 0

 /**
  * id starts at 0 and only takes modelId after initCodecs has assigned server.
  */
 init {
  initCodecs()
  id = modelId
 }

 public fun initCodecs() {
  server = KitViewButtonWithPriceModelServer(this)
 }

 override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
 }
}
