/*
 * Registers a codec for FirstPurchaseBonusCC under modelId and routes incoming server calls by
 * method id to rewardGiven, which subclasses implement. All setup happens during construction: the
 * init block creates the server wrapper, registers the codec and only then copies modelId into id.
 */
package projects.tanks.multiplatform.panel.model.shop.first_purchase_bonus

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class FirstPurchaseBonusModelBase: Model<FirstPurchaseBonusCC>() {
    lateinit var server: FirstPurchaseBonusModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    open var modelId: Long = 1477291798294110932L
    val _rewardGivenId: Long = 5313204844115729083L

    override var id: Long = 0

    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = FirstPurchaseBonusModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(FirstPurchaseBonusCC::class, false)))
    }

    /**
     * Only _rewardGivenId is handled, and any other id is ignored. The buffer is never read,
     * because rewardGiven takes no arguments.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) = when (methodId) {
        _rewardGivenId -> { rewardGiven() }
        else -> {}
    }

    abstract fun rewardGiven()
}
