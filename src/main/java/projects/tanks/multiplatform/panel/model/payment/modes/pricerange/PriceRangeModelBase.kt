/*
 * Client side of the price-range model, which has no incoming methods. Construction creates the
 * server proxy and registers a PriceRangeCC codec with the ModelRegistry under modelId. The
 * registry then holds the codec for this model's constructor data, and id is set from modelId.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.pricerange

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class PriceRangeModelBase : Model<PriceRangeCC>() {
    lateinit var server: PriceRangeModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    open var modelId: Long = 6489269555201793534L

    override var id: Long = 0

    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = PriceRangeModelServer(this)
        modelRegistry.registerModelConstructorCodec(this.modelId,protocol.getCodec(TypeCodecInfo(PriceRangeCC::class,false)))
    }

    /**
     * No method ids are handled, so every call is dropped with its buffer left unread.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

    }


}
