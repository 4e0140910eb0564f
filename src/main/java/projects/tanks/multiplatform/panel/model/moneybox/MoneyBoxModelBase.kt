/*
 * Base for the money box client model. Construction builds the server proxy, registers the
 * MoneyBoxModelCC codec for the model id and prepares one codec per decoded argument of updated.
 * invoke matches _updatedId, reads current, previous and end time through those codecs and then a
 * raw float, and passes them to the abstract updated; other method ids are ignored.
 */
package projects.tanks.multiplatform.panel.model.moneybox

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.types.Date

abstract class MoneyBoxModelBase : Model<MoneyBoxModelCC>() {
    lateinit var server: MoneyBoxModelServer
    private val protocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private var modelId : Long = 1308698246859702404L

    override var id = modelId

    val _updatedId = 8798919673847522742L

    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = MoneyBoxModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId,
            protocol.getCodec(TypeCodecInfo(MoneyBoxModelCC::class, false))
        )
        // The true flag goes with the nullable MoneyBoxContent? casts in invoke, while the end
        // time codec uses false and its result is cast to a non-null Date.
        _updated_currentCodec = protocol.getCodec(TypeCodecInfo(MoneyBoxContent::class, true))
        _updated_previousCodec = protocol.getCodec(TypeCodecInfo(MoneyBoxContent::class, true))
        _updated_endTimeCodec = protocol.getCodec(TypeCodecInfo(Date::class, false))
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            // The buffer is read in sequence, so current, previous, end time and then the float
            // must be decoded in exactly this order; reordering them would misread every following
            // value.
            _updatedId -> updated(_updated_currentCodec.decode(protocolBuffer) as MoneyBoxContent?, _updated_previousCodec.decode(protocolBuffer) as MoneyBoxContent?, _updated_endTimeCodec.decode(protocolBuffer) as Date, protocolBuffer.buffer.readFloat())
            else -> {}
        }
    }

    private lateinit var _updated_currentCodec : ICodec
    private lateinit var _updated_previousCodec : ICodec
    private lateinit var _updated_endTimeCodec : ICodec
    abstract fun updated(current : MoneyBoxContent?, previous : MoneyBoxContent?, endTime : Date, fullnessPercent : Float)
}
