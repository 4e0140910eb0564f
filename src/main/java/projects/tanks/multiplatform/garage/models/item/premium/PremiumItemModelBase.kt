/*
 * Base for a client model whose constructor data is PremiumItemCC. Building it creates its
 * PremiumItemModelServer and registers a codec for PremiumItemCC with the model registry under
 * modelId. It then copies that modelId into id. Both services come from ServiceDelegate lookups.
 */
package projects.tanks.multiplatform.garage.models.item.premium

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class PremiumItemModelBase : Model<PremiumItemCC>() {

    private val protocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry by ServiceDelegate(ModelRegistry::class, null)

    lateinit var server: PremiumItemModelServer

    var modelId: Long = 1139677084511624062L

    override var id: Long = 0

    init {
      // Property initialisers run in declaration order before this block, so modelId is already
      // set when initCodecs uses it. Meanwhile id is still 0 until the next line.
      initCodecs()
      id = modelId
    }

    fun initCodecs() {
      server = PremiumItemModelServer(this)
      modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(PremiumItemCC::class, false)))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

}
