/*
 * Receives weekly quest calls for the client model and passes them to abstract handlers. The init
 * block runs initCodecs, which creates the server-call helper, registers the WeeklyQuestShowingCC
 * codec as this model's constructor codec under modelId, and builds the list codec for incoming
 * quest info. invoke compares the method id with the two known ids, decodes the arguments and
 * calls openWeeklyQuest or prizeGiven; any other id is ignored.
 */
package projects.tanks.multiplatform.panel.model.quest.weekly

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class WeeklyQuestShowingModelBase : Model<WeeklyQuestShowingCC>() {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    lateinit var server: WeeklyQuestShowingModelServer
    private var modelId = 2649695836925276773L

    override var id = modelId

    private lateinit var _openWeeklyQuest_infoCodec: ICodec
    fun initCodecs() {
        server = WeeklyQuestShowingModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(WeeklyQuestShowingCC::class, false)))
        _openWeeklyQuest_infoCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(WeeklyQuestInfo::class, false), false))
    }

    val _openWeeklyQuestId = 6981461950983745981L
    val _prizeGivenId = 4404441690123181755L

    /**
     * This block comes after modelId and the codec field, so their initializers have already run
     * when initCodecs reads modelId.
     */
    init {
        initCodecs()
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            _openWeeklyQuestId -> {
                val info = _openWeeklyQuest_infoCodec.decode(protocolBuffer) as List<WeeklyQuestInfo>
                openWeeklyQuest(info)
            }
            _prizeGivenId -> {
                // The quest id is read straight from the raw buffer as a long, without a codec.
                val questId = protocolBuffer.buffer.readLong()
                prizeGiven(questId)
            }
            else -> {}
        }
    }

    abstract fun openWeeklyQuest(info: List<WeeklyQuestInfo>)

    abstract fun prizeGiven(questId: Long)

}
