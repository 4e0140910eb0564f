/*
 * Turns incoming quest notification calls into calls on four abstract handlers: daily, weekly and
 * main quest lists, and single main-quest updates. Construction runs initCodecs, which creates the
 * server and fetches the argument codecs from the protocol service, and then sets id to modelId.
 * invoke compares methodId with the four method ids and decodes that method's arguments from the
 * buffer in a fixed order. It then hands them to the matching handler, which a subclass
 * implements.
 */
package projects.tanks.multiplatform.panel.model.quest.notifier

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

public abstract class QuestNotifierModelBase : Model<Unit>() {
    /**
     * Supplies every codec in initCodecs, and since init calls initCodecs, it is already read
     * during construction.
     */
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    /**
     * There is one codec per decoded argument, named by method and parameter. All but the
     * updateMainQuest flag decode a list of Long, and each is set in initCodecs before invoke can
     * use it.
     */
    private lateinit var _dailyQuests_completedQuestIdsCodec: ICodec
    private lateinit var _dailyQuests_questIdsCodec: ICodec
    private lateinit var _mainQuests_completedQuestCategoriesIdsCodec: ICodec
    private lateinit var _mainQuests_completedQuestIdsCodec: ICodec
    private lateinit var _mainQuests_questCategoriesIdsCodec: ICodec
    private lateinit var _mainQuests_questIdsCodec: ICodec
    private lateinit var _updateMainQuest_isUpdatedCodec: ICodec
    private lateinit var _weeklyQuests_completedQuestIdsCodec: ICodec
    private lateinit var _weeklyQuests_questIdsCodec: ICodec
    /**
     * Created in initCodecs with this model passed as its target.
     */
    public lateinit var server: QuestNotifierModelServer

    /**
     * Copied into id by init. The four ids below are the values invoke matches methodId against.
     */
    private var modelId: Long = 8949522390708145956
    public val _dailyQuestsId: Long = 194160015194031097
    public val _mainQuestsId: Long = 2968780118652565413
    public val _updateMainQuestId: Long = 6174566906855422705
    public val _weeklyQuestsId: Long = 6504893110634771683

    /**
     * Starts at 0 and is replaced by modelId in init, once the codecs are ready.
     */
    override var id: Long = 0

    /**
     * initCodecs runs first, so the codecs and the server exist before id is set and before any
     * call of invoke.
     */
    init {
        initCodecs()
        this.id = modelId
    }



    /**
     * Calling this again builds a new server and fetches every codec anew.
     */
    public fun initCodecs() {
        server = QuestNotifierModelServer(this)
        // Every list codec is requested with the same ListCodecInfo of Long, so these fields
        // differ only in which argument they are used for.
        this._dailyQuests_questIdsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), false))
        this._dailyQuests_completedQuestIdsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), false))
        this._mainQuests_questIdsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), false))
        this._mainQuests_questCategoriesIdsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), false))
        this._mainQuests_completedQuestIdsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), false))
        this._mainQuests_completedQuestCategoriesIdsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), false))
        // The only codec that is not a list: it decodes the single Boolean of updateMainQuest.
        this._updateMainQuest_isUpdatedCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        this._weeklyQuests_questIdsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), false))
        this._weeklyQuests_completedQuestIdsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), false))
    }

    /**
     * Arguments are read in declaration order, and each read advances the buffer, so reordering
     * the decode lines would shift every later value. A methodId that matches no branch reads
     * nothing and calls no handler.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _dailyQuestsId) {
            val questIds: List<Long> = this._dailyQuests_questIdsCodec.decode(protocolBuffer) as List<Long>
            val completedQuestIds: List<Long> = this._dailyQuests_completedQuestIdsCodec.decode(protocolBuffer) as List<Long>
            dailyQuests(questIds, completedQuestIds)
            return
        }
        if (methodId == _mainQuestsId) {
            // The four lists come in this order: quest ids, category ids, completed quest ids,
            // then completed category ids.
            val questIds: List<Long> = this._mainQuests_questIdsCodec.decode(protocolBuffer) as List<Long>
            val questCategoriesIds: List<Long> = this._mainQuests_questCategoriesIdsCodec.decode(protocolBuffer) as List<Long>
            val completedQuestIds: List<Long> = this._mainQuests_completedQuestIdsCodec.decode(protocolBuffer) as List<Long>
            val completedQuestCategoriesIds: List<Long> = this._mainQuests_completedQuestCategoriesIdsCodec.decode(protocolBuffer) as List<Long>
            mainQuests(questIds, questCategoriesIds, completedQuestIds, completedQuestCategoriesIds)
            return
        }
        if (methodId == _updateMainQuestId) {
            // The two ids are read as raw longs straight from the underlying buffer rather than
            // through a codec. questId comes first, then questCategoryId, and only after both is
            // the Boolean decoded.
            val questId: Long = protocolBuffer.buffer.readLong()
            val questCategoryId: Long = protocolBuffer.buffer.readLong()
            val isUpdated: Boolean = this._updateMainQuest_isUpdatedCodec.decode(protocolBuffer) as Boolean
            updateMainQuest(questId, questCategoryId, isUpdated)
            return
        }
        if (methodId == _weeklyQuestsId) {
            // Decoded the same way as the daily quests: the quest ids first, then the completed
            // ids.
            val questIds: List<Long> = this._weeklyQuests_questIdsCodec.decode(protocolBuffer) as List<Long>
            val completedQuestIds: List<Long> = this._weeklyQuests_completedQuestIdsCodec.decode(protocolBuffer) as List<Long>
            weeklyQuests(questIds, completedQuestIds)
            return
        }
    }

    /**
     * Implemented by subclasses. For each matched methodId, invoke calls exactly one of these
     * handlers, after all its arguments are decoded.
     */
    public abstract fun dailyQuests(questIds: List<Long>, completedQuestIds: List<Long>)

    public abstract fun mainQuests(questIds: List<Long>, questCategoriesIds: List<Long>, completedQuestIds: List<Long>, completedQuestCategoriesIds: List<Long>)

    public abstract fun updateMainQuest(questId: Long, questCategoryId: Long, isUpdated: Boolean)

    public abstract fun weeklyQuests(questIds: List<Long>, completedQuestIds: List<Long>)
}
