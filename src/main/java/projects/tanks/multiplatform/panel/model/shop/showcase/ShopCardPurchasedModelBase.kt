/*
 * Dispatches incoming calls for a model that has no constructor data. Construction builds the
 * server helper and then sets id to modelId. After that, invoke routes each method id to its
 * handler, which subclasses implement.
 */
package projects.tanks.multiplatform.panel.model.shop.showcase

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class ShopCardPurchasedModelBase : Model<Unit>() {
  override var id: Long = 0
  
  lateinit var server: ShopCardPurchasedModelServer
  
  @Suppress("unused")
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
  @Suppress("unused")
  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
  
  // Constants
  
  val modelId: Long = 8814029256295369526L
  
  val _onShopCardSoldId: Long = 5333870472521814940L
  
  // Methods
  
  abstract fun onShopCardSold(shopCardId: Long)
  
  // Init codecs
  
  fun initCodecs() {
    server = ShopCardPurchasedModelServer(this)
  }
  
  init {
    initCodecs()
    
    id = modelId
  }
  
  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    when (methodId) {
      // Reads one long from the buffer and passes it as shopCardId; any other method id matches no
      // branch and is ignored.
      _onShopCardSoldId -> onShopCardSold(protocolBuffer.buffer.readLong())
    }
  }
}
