/*
 * Receives server calls for the shop promo-code model and passes each to a handler that a subclass
 * supplies. invoke compares the incoming method id with three fixed ids and calls the matching
 * abstract method. Only codeActivated carries data: a list of GoodsInfoData, read with a codec
 * built in initCodecs. The init block runs initCodecs before it sets id, so server and the codec
 * are ready once construction finishes.
 */
package projects.tanks.multiplatform.panel.model.shop.promo

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.donationalert.types.GoodsInfoData

abstract class ShopPromoCodeModelBase : Model<Unit>() {
    private val protocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private lateinit var _codeActivated_rewardCodec: ICodec
    lateinit var server: ShopPromoCodeModelServer
    private var modelId: Long = 1895761040591908729L

    val _codeActivatedId: Long = 545824411691976918L
    val _codeActivationBlockedId: Long = 7087196372278517243L
    val _codeIsInvalidId: Long = 545831637002582130L

    override var id: Long = 0

    abstract fun codeActivated(reward: List<GoodsInfoData>)

    abstract fun codeActivationBlocked()

    abstract fun codeIsInvalid()

    fun initCodecs() {
        server = ShopPromoCodeModelServer(this)
        _codeActivated_rewardCodec = protocol.getCodec(
            ListCodecInfo(
                TypeCodecInfo(GoodsInfoData::class, false), false
            )
        )
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // An id that matches none of the three branches is ignored, and nothing is read from the
        // buffer.
        when (methodId) {
            _codeActivatedId -> {
                // This is the only branch that reads the buffer, and the decoded value is cast to
                // List<GoodsInfoData> without a check.
                val reward = _codeActivated_rewardCodec.decode(protocolBuffer) as List<GoodsInfoData>
                codeActivated(reward)
            }
            _codeActivationBlockedId -> codeActivationBlocked()
            _codeIsInvalidId -> codeIsInvalid()
        }
    }

    init {
        initCodecs()
        id = modelId
    }
}
