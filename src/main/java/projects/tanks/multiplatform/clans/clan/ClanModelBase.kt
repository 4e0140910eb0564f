/*
 * Base for a client model that receives server calls and passes their decoded arguments to
 * abstract handlers, which subclasses implement. Construction fetches String codecs from the
 * IProtocol service, creates its ClanModelServer and sets id to the fixed modelId. invoke matches
 * an incoming method id against the fixed id fields. It then reads the arguments from the buffer:
 * a uid string through that method's codec and, for two methods, a long read straight from the
 * buffer afterwards.
 */
package projects.tanks.multiplatform.clans.clan

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ClanModelBase : Model<Unit>() {
    /**
     * initCodecs reads this during construction, so ServiceDelegate must be able to supply an
     * IProtocol service before any subclass instance is created.
     */
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    lateinit var server: ClanModelServer
    /**
     * One codec per method that takes a uid, each fetched for String; the methods without
     * arguments need none.
     */
    private lateinit var _alreadyInAccepted_uidCodec: ICodec
    private lateinit var _alreadyInClan_uidCodec: ICodec
    private lateinit var _alreadyInClanIncoming_uidCodec: ICodec
    private lateinit var _alreadyInClanOutgoing_uidCodec: ICodec
    private lateinit var _alreadyInUserOutgoing_uidCodec: ICodec

    /**
     * Copied into id by the init block, so this is the id the model reports.
     */
    private var modelId: Long = 1950513864460929950L
    val _alreadyInAcceptedId: Long = 8270197748066292911L
    val _alreadyInClanId: Long = 2921439373521956096L
    val _alreadyInClanIncomingId: Long = 7126678172355112774L
    val _alreadyInClanOutgoingId: Long = 7126678344122690188L
    val _alreadyInUserOutgoingId: Long = 7589877496319635201L
    val _maxMembersId: Long = 2643597252804891336L
    val _userExistId: Long = 7821016019007652825L
    val _userLowRankId: Long = 8171556272533651970L
    val _userNotExistId: Long = 4936172528462495806L
    /**
     * Its 0L initializer runs before the init block below, which then overwrites it with modelId.
     */
    override var id: Long = 0L

    abstract fun alreadyInAccepted(uid: String)
    abstract fun alreadyInClan(uid: String)
    abstract fun alreadyInClanIncoming(uid: String, userId: Long)
    abstract fun alreadyInClanOutgoing(uid: String)
    abstract fun alreadyInUserOutgoing(uid: String, id: Long)
    abstract fun maxMembers()
    abstract fun userExist()
    abstract fun userLowRank()
    abstract fun userNotExist()

    /**
     * Property initializers and init blocks run in source order. If this block were moved above
     * the id declaration, id's 0L initializer would run afterwards and replace modelId.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        this.server = ClanModelServer(this)
        this._alreadyInAccepted_uidCodec = this.protocol.getCodec(TypeCodecInfo(String::class, false))
        this._alreadyInClan_uidCodec = this.protocol.getCodec(TypeCodecInfo(String::class, false))
        this._alreadyInClanIncoming_uidCodec = this.protocol.getCodec(TypeCodecInfo(String::class, false))
        this._alreadyInClanOutgoing_uidCodec = this.protocol.getCodec(TypeCodecInfo(String::class, false))
        this._alreadyInUserOutgoing_uidCodec = this.protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    // Decodes the arguments of a server call and dispatches it by method id.
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // A method id that matches no branch does nothing and leaves the buffer unread.
        when(methodId) {
            _alreadyInAcceptedId -> {
                val uid = this._alreadyInAccepted_uidCodec.decode(protocolBuffer) as String
                return this.alreadyInAccepted(uid)
            }
            _alreadyInClanId -> {
                val uid = this._alreadyInClan_uidCodec.decode(protocolBuffer) as String
                return this.alreadyInClan(uid)
            }
            _alreadyInClanIncomingId -> {
                val uid = this._alreadyInClanIncoming_uidCodec.decode(protocolBuffer) as String
                // The long follows the uid in the buffer and is read raw without a codec, so this
                // read order must match the order the sender wrote them.
                val id = protocolBuffer.buffer.readLong()
                return this.alreadyInClanIncoming(uid, id)
            }
            _alreadyInClanOutgoingId -> {
                val uid = this._alreadyInClanOutgoing_uidCodec.decode(protocolBuffer) as String
                return this.alreadyInClanOutgoing(uid)
            }
            _alreadyInUserOutgoingId -> {
                val uid = this._alreadyInUserOutgoing_uidCodec.decode(protocolBuffer) as String
                // Same layout as the incoming case: a uid through its codec, then a raw long
                // passed as the handler's id argument.
                val id = protocolBuffer.buffer.readLong()
                return this.alreadyInUserOutgoing(uid, id)
            }
            // This and the three branches below carry no arguments and read nothing from the
            // buffer.
            _maxMembersId -> {
                return this.maxMembers()
            }
            _userExistId -> {
                return this.userExist()
            }
            _userLowRankId -> {
                return this.userLowRank()
            }
            _userNotExistId -> {
                return this.userNotExist()
            }
        }
    }
}
