/*
 * Client model for battle chat that turns server calls into handler calls. Construction registers
 * the BattleChatCC constructor codec under the model id and fetches one codec per method argument.
 * Later, invoke matches the incoming method id, decodes the arguments from the buffer in order,
 * and passes them to the abstract handler a subclass supplies.
 */
package projects.tanks.multiplatform.battlefield.models.battle.gui.chat

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

abstract class BattleChatModelBase : Model<BattleChatCC>() {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    lateinit var server: BattleChatModelServer

    override var id: Long = 0

    private var modelId: Long = 5385894712778438726

    /**
     * Runs before the declarations below it, so the method ids are still zero here; this is
     * harmless because only invoke reads them, after construction ends.
     */
    init {
        initCodecs()
        id = modelId
    }

    val _addMessageId: Long = 5446292333752834689

    /**
     * Lateinit with no initializer, so the value set by initCodecs during init is not overwritten
     * by a later initializer; reading it before initCodecs runs throws.
     */
    private lateinit var _addMessage_messageCodec: ICodec

    private lateinit var _addMessage_teamCodec: ICodec

    val _addSpectatorTeamMessageId: Long = 5628810758806816321

    private lateinit var _addSpectatorTeamMessage_uidCodec: ICodec

    private lateinit var _addSpectatorTeamMessage_messageCodec: ICodec

    val _addSystemMessageId: Long = 909632825295029806

    private lateinit var _addSystemMessage_messageCodec: ICodec

    private lateinit var _addSystemMessage_personalCodec: ICodec

    val _addTeamMessageId: Long = 2321967673566621796

    private lateinit var _addTeamMessage_messageCodec: ICodec

    private lateinit var _addTeamMessage_teamCodec: ICodec

    val _updateTeamHeaderId: Long = 684534556503643918

    private lateinit var _updateTeamHeader_headerCodec: ICodec

    fun initCodecs() {
        server = BattleChatModelServer(this)

        // Registers the decoder for BattleChatCC, the data this model is built with, keyed by
        // modelId.
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(BattleChatCC::class, false)))
        _addMessage_messageCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _addMessage_teamCodec = protocol.getCodec(EnumCodecInfo(BattleTeam::class, false))
        _addSpectatorTeamMessage_uidCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _addSpectatorTeamMessage_messageCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _addSystemMessage_messageCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _addSystemMessage_personalCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        _addTeamMessage_messageCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _addTeamMessage_teamCodec = protocol.getCodec(EnumCodecInfo(BattleTeam::class, false))
        _updateTeamHeader_headerCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    /**
     * An id that matches none of the five branches is ignored, and the buffer is left unread.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            _addMessageId -> {
                // The user id is read straight from the raw buffer, not through a codec. Reads are
                // positional, so this order fixes the layout: long, then string, then team enum.
                val userId = protocolBuffer.buffer.readLong()
                // The cast throws if the codec yields null or a value of another type.
                val message = _addMessage_messageCodec.decode(protocolBuffer) as String
                val team = _addMessage_teamCodec.decode(protocolBuffer) as BattleTeam
                addMessage(userId, message, team)
            }
            _addSpectatorTeamMessageId -> {
                // Unlike the other chat messages, the sender here is a string uid decoded by a
                // codec.
                val uid = _addSpectatorTeamMessage_uidCodec.decode(protocolBuffer) as String
                val message = _addSpectatorTeamMessage_messageCodec.decode(protocolBuffer) as String
                addSpectatorTeamMessage(uid, message)
            }
            _addSystemMessageId -> {
                val message = _addSystemMessage_messageCodec.decode(protocolBuffer) as String
                val personal = _addSystemMessage_personalCodec.decode(protocolBuffer) as Boolean
                addSystemMessage(message, personal)
            }
            _addTeamMessageId -> {
                val userId = protocolBuffer.buffer.readLong()
                val message = _addTeamMessage_messageCodec.decode(protocolBuffer) as String
                val team = _addTeamMessage_teamCodec.decode(protocolBuffer) as BattleTeam
                addTeamMessage(userId, message, team)
            }
            _updateTeamHeaderId -> {
                val header = _updateTeamHeader_headerCodec.decode(protocolBuffer) as String
                updateTeamHeader(header)
            }
        }
    }

    /**
     * Handlers a subclass implements; invoke calls one of them once per matching server call,
     * after all its arguments are decoded.
     */
    abstract fun addMessage(userId: Long, message: String, team: BattleTeam)

    abstract fun addTeamMessage(userId: Long, message: String, team: BattleTeam)

    abstract fun addSpectatorTeamMessage(uid: String, message: String)

    abstract fun updateTeamHeader(header: String)

    abstract fun addSystemMessage(message: String, personal: Boolean)
}
