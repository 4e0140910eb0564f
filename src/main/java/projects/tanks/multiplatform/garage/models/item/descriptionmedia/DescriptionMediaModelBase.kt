/*
 * Base for the description-media client model. On construction it creates its server wrapper and
 * registers a DescriptionMediaCC codec under a fixed model id. That id then becomes the model's
 * id.
 */
package projects.tanks.multiplatform.garage.models.item.descriptionmedia

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class DescriptionMediaModelBase : Model<DescriptionMediaCC>() {
  lateinit var server: DescriptionMediaModelServer

  private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

  private var modelId = 5952355564848177159L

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
    server = DescriptionMediaModelServer(this)
    modelRegistry.registerModelConstructorCodec(this.modelId,
        protocol.getCodec(TypeCodecInfo(DescriptionMediaCC::class, false)))
  }

  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
  }
}
