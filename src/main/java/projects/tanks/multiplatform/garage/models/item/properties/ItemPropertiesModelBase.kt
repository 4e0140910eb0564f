/*
 * Base for a client model whose constructor data is ItemPropertiesCC. Building it creates its
 * ItemPropertiesModelServer and registers a codec for ItemPropertiesCC with the model registry
 * under modelId. It then copies that modelId into id. Both services come from ServiceDelegate
 * lookups.
 */
package projects.tanks.multiplatform.garage.models.item.properties

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ItemPropertiesModelBase : Model<ItemPropertiesCC>() {

    private val protocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry by ServiceDelegate(ModelRegistry::class, null)

    lateinit var server: ItemPropertiesModelServer

    var modelId: Long = 4245000165576407500L

    override var id: Long = 0

    init {
      // Property initialisers run in declaration order before this block, so modelId is already
      // set when initCodecs uses it. Meanwhile id is still 0 until the next line.
      initCodecs()
      id = modelId
    }

    fun initCodecs() {
      server = ItemPropertiesModelServer(this)
      modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ItemPropertiesCC::class, false)))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

}
