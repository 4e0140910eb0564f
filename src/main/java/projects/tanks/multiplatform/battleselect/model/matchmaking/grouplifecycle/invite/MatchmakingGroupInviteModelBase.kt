/*
 * Receives invitation events for matchmaking groups from the server and hands each one to an
 * abstract handler that a subclass implements. The constructor builds a server proxy for outgoing
 * invite requests and one Long codec per incoming method. invoke matches the incoming method id
 * against the six id fields, decodes a single Long with the matching codec and calls that handler.
 * The codecs must exist before any call arrives, which the init block ensures.
 */
package projects.tanks.multiplatform.battleselect.model.matchmaking.grouplifecycle.invite

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class MatchmakingGroupInviteModelBase : Model<Unit>() {
    lateinit var server : MatchmakingGroupInviteModelServer
    private val protocol: IProtocol by ServiceDelegate()
    private val modelRegistry: ModelRegistry by ServiceDelegate()
    var modelId: Long = 6675582676627481252
    lateinit var _accepted_userCodec: ICodec
    val _acceptedId: Long = 4819106177481987296
    lateinit var _rejectInvitationToGroupDisabled_userCodec: ICodec
    val _rejectInvitationToGroupDisabledId: Long = 2105112637064188913
    lateinit var _rejectUserAlreadyInGroup_userCodec: ICodec
    val _rejectUserAlreadyInGroupId: Long = 2032002041890761467
    lateinit var _rejectUserOffline_userCodec: ICodec
    val _rejectUserOfflineId: Long = 1609791698764183776
    lateinit var _rejected_userCodec: ICodec
    val _rejectedId: Long = 4819105707792523273
    lateinit var _sendInvite_leaderCodec: ICodec
    val _sendInviteId: Long = 1027796139481680406
    override var id: Long = 0

    /**
     * Runs after every field declared above has its initial value; the codecs are lateinit, so
     * reading them before initCodecs has run would throw.
     */
    init {
        initCodecs()
        id = modelId
    }

    /**
     * Called from invoke, each with the one Long decoded for it: the user for the first five, the
     * leader for sendInvite.
     */
    abstract fun accepted(user: Long)
    abstract fun rejectInvitationToGroupDisabled(user: Long)
    abstract fun rejectUserAlreadyInGroup(user: Long)
    abstract fun rejectUserOffline(user: Long)
    abstract fun rejected(user: Long)
    abstract fun sendInvite(leader: Long)

    /**
     * All six codecs are requested with the same TypeCodecInfo, so every incoming argument is read
     * the same way; the server proxy is built here too.
     */
    fun initCodecs() {
        server = MatchmakingGroupInviteModelServer(this)
        _accepted_userCodec = protocol.getCodec(TypeCodecInfo(kotlin.Long::class, false))
        _rejectInvitationToGroupDisabled_userCodec = protocol.getCodec(TypeCodecInfo(kotlin.Long::class, false))
        _rejectUserAlreadyInGroup_userCodec = protocol.getCodec(TypeCodecInfo(kotlin.Long::class, false))
        _rejectUserOffline_userCodec = protocol.getCodec(TypeCodecInfo(kotlin.Long::class, false))
        _rejected_userCodec = protocol.getCodec(TypeCodecInfo(kotlin.Long::class, false))
        _sendInvite_leaderCodec = protocol.getCodec(TypeCodecInfo(kotlin.Long::class, false))
    }

    // Decodes the argument of an incoming server call and dispatches it by method id.
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // An id that matches none of the six branches is ignored and the buffer is left unread;
        // each matching branch reads exactly one Long.
        if (methodId == _acceptedId) {
            val o = _accepted_userCodec.decode(protocolBuffer) as Long
            accepted(o)
        } else if (methodId == _rejectInvitationToGroupDisabledId) {
            val o = _rejectInvitationToGroupDisabled_userCodec.decode(protocolBuffer) as Long
            rejectInvitationToGroupDisabled(o)
        } else if (methodId == _rejectUserAlreadyInGroupId) {
            val o = _rejectUserAlreadyInGroup_userCodec.decode(protocolBuffer) as Long
            rejectUserAlreadyInGroup(o)
        } else if (methodId == _rejectUserOfflineId) {
            val o = _rejectUserOffline_userCodec.decode(protocolBuffer) as Long
            rejectUserOffline(o)
        } else if (methodId == _rejectedId) {
            val o = _rejected_userCodec.decode(protocolBuffer) as Long
            rejected(o)
        } else if (methodId == _sendInviteId) {
            val o = _sendInvite_leaderCodec.decode(protocolBuffer) as Long
            sendInvite(o)
        }
    }
}
