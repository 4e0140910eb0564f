package projects.tanks.multiplatform.panel.model.quest.daily

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

/**
 * Decodes incoming calls by method id and hands their arguments to the abstract handlers.
 */
abstract class DailyQuestShowingModelBase : Model<DailyQuestShowingCC>() {
    
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    
    private lateinit var _openDailyQuest_infoCodec: ICodec
    
    private lateinit var _skipQuest_newQuestCodec: ICodec
    
    lateinit var server: DailyQuestShowingModelServer
    
    public override var id: Long = 0L
    
    private var modelId: Long = 7448308068683993391L
    
    val _openDailyQuestId: Long = 116148721672114487L
    
    val _prizeGivenId: Long = 2548880148000562801L
    
    val _skipQuestId: Long = 1702949206850066207L
    
    fun initCodecs() {
        server = DailyQuestShowingModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(DailyQuestShowingCC::class,false)))
        // openDailyQuest takes a list while skipQuest takes one DailyQuestInfo, so each needs its
        // own codec.
        _openDailyQuest_infoCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(DailyQuestInfo::class,false),false))
        _skipQuest_newQuestCodec = protocol.getCodec(TypeCodecInfo(DailyQuestInfo::class,false))
    }
    
    /**
     * Keep this below the modelId declaration: properties initialise in order, so modelId holds
     * its value before registration and id use it.
     */
    init {
        initCodecs()
        id = modelId
    }
    
    /**
     * A methodId matching none of the three ids is ignored and nothing is read from the buffer.
     */
    public override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _openDailyQuestId) {
            val info = _openDailyQuest_infoCodec.decode(protocolBuffer) as List<DailyQuestInfo>
            openDailyQuest(info)
        } else if (methodId == _prizeGivenId) {
            val questId = protocolBuffer.buffer.readLong()
            prizeGiven(questId)
        } else if (methodId == _skipQuestId) {
            // The skipped id must be read before the new quest, following the order the arguments
            // were encoded.
            val skippedQuestId = protocolBuffer.buffer.readLong()
            val newQuest = _skipQuest_newQuestCodec.decode(protocolBuffer) as DailyQuestInfo
            skipQuest(skippedQuestId, newQuest)
        }
    }
    
    public abstract fun openDailyQuest(info: List<DailyQuestInfo>)
    
    public abstract fun prizeGiven(questClassId: Long)
    
    public abstract fun skipQuest(skippedQuestId: Long, newQuest: DailyQuestInfo)
    
}
