/*
 * Base for the item-devices garage model. On construction it creates its
 * ItemDevicesGarageModelServer and registers an ItemDevicesCC codec under a fixed model id. That
 * id then becomes the model's id.
 */
package projects.tanks.multiplatform.garage.models.item.device

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ItemDevicesGarageModelBase : Model<ItemDevicesCC>() {
  lateinit var server: ItemDevicesGarageModelServer

  private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

  private var modelId = 7391892068905080676L

  override var id: Long = 0

  /**
   * initCodecs runs before id is assigned, so id is still 0 during registration; the registration
   * reads modelId directly.
   */
  init {
    initCodecs()
    id = this.modelId
  }

  fun initCodecs() {
    server = ItemDevicesGarageModelServer(this)
    modelRegistry.registerModelConstructorCodec(this.modelId,
        protocol.getCodec(TypeCodecInfo(ItemDevicesCC::class, false)))
  }

  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
  }
}
