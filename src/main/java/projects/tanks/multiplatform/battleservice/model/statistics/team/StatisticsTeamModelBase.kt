/*
 * Turns incoming calls for the team statistics model into calls to abstract handlers that a
 * subclass implements. During construction, initCodecs creates the server object, registers a
 * StatisticsTeamCC codec under modelId and builds one codec for each decoded argument; then id is
 * set to modelId. Afterwards invoke compares a method id with the six id constants and reads that
 * method's arguments from the buffer in a fixed order. Some arguments go through the stored codecs
 * and others are raw ints or longs. It then calls the matching handler.
 */
package projects.tanks.multiplatform.battleservice.model.statistics.team

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import projects.tanks.multiplatform.battleservice.model.statistics.UserInfo
import projects.tanks.multiplatform.battleservice.model.statistics.UserStat

abstract class StatisticsTeamModelBase() : Model<StatisticsTeamCC>() {

    /**
     * Both services come through ServiceDelegate and are used inside init, so they must be
     * available when any subclass is constructed.
     */
    private val protocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry by ServiceDelegate(ModelRegistry::class)

    /**
     * Each codec is named after the method and the argument it decodes, and initCodecs is the only
     * place that assigns them.
     */
    private lateinit var _changeTeamScore_teamCodec: ICodec
    private lateinit var _changeUserStat_teamCodec: ICodec
    private lateinit var _changeUserStat_usersStatCodec: ICodec
    private lateinit var _refreshUsersStat_teamCodec: ICodec
    private lateinit var _refreshUsersStat_userStatCodec: ICodec
    private lateinit var _swapTeam_usersTeamACodec: ICodec
    private lateinit var _swapTeam_usersTeamBCodec: ICodec
    private lateinit var _userConnect_teamCodec: ICodec
    private lateinit var _userConnect_usersInfoCodec: ICodec

    /**
     * Created in initCodecs with this model passed to it.
     */
    lateinit var server: StatisticsTeamModelServer

    /**
     * Used twice: as the key for the registered constructor codec, and as the value of id.
     */
    private var modelId = 787936358514072261L

    /**
     * The six method ids are compared with methodId in invoke. A value that matches none of them
     * falls through the when, so nothing is read and no handler runs.
     */
    val _changeTeamScoreId = 5871526952594472533L

    val _changeUserStatId = 6356214729562880865L

    val _refreshUsersStatId = 6792909073115695089L

    val _swapTeamId = 5780844627196819808L

    val _userConnectId = 1661920281800548495L

    val _userDisconnectId = 793957265923484969L

    /**
     * Starts at 0 and is replaced by modelId in init, after the codecs are built.
     */
    override var id: Long = 0L

    /**
     * The declarations above run before this block, so modelId and the method ids already hold
     * their values here.
     */
    init {
        this.initCodecs()
        this.id = modelId
    }

    fun initCodecs() {
        server = StatisticsTeamModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(StatisticsTeamCC::class, false)))
        _changeTeamScore_teamCodec = protocol.getCodec(EnumCodecInfo(BattleTeam::class, false))
        _changeUserStat_usersStatCodec = protocol.getCodec(TypeCodecInfo(UserStat::class, false))
        _changeUserStat_teamCodec = protocol.getCodec(EnumCodecInfo(BattleTeam::class, false))
        _refreshUsersStat_userStatCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(UserStat::class, false), false))
        _refreshUsersStat_teamCodec = protocol.getCodec(EnumCodecInfo(BattleTeam::class, false))
        _swapTeam_usersTeamACodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(UserStat::class, false), false))
        _swapTeam_usersTeamBCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(UserStat::class, false), false))
        _userConnect_usersInfoCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(UserInfo::class, false), false))
        _userConnect_teamCodec = protocol.getCodec(EnumCodecInfo(BattleTeam::class, false))
    }

    /**
     * Arguments are read in the exact order they were written. Reordering two reads would make
     * every later read start at the wrong place in the buffer.
     */
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when(methodId) {
            _changeTeamScoreId -> {
                val team_ = _changeTeamScore_teamCodec.decode(protocolBuffer) as BattleTeam
                // The team is decoded first, then the score is read as a raw int with no codec.
                changeTeamScore(team_, protocolBuffer.buffer.readInt())
            }
            _changeUserStatId -> {
                // Here the UserStat comes before the team, which is the reverse of
                // changeTeamScore's order.
                val usersStat_ = _changeUserStat_usersStatCodec.decode(protocolBuffer) as UserStat
                val team_ = _changeUserStat_teamCodec.decode(protocolBuffer) as BattleTeam
                changeUserStat(usersStat_, team_)
            }
            _refreshUsersStatId -> {
                val userStat_ = _refreshUsersStat_userStatCodec.decode(protocolBuffer) as List<UserStat>
                val team_ = _refreshUsersStat_teamCodec.decode(protocolBuffer) as BattleTeam
                refreshUsersStat(userStat_, team_)
            }
            _swapTeamId -> {
                // The team A list is read before the team B list, matching swapTeam's parameter
                // order.
                val usersTeamA_ = _swapTeam_usersTeamACodec.decode(protocolBuffer) as List<UserStat>
                val usersTeamB_ = _swapTeam_usersTeamBCodec.decode(protocolBuffer) as List<UserStat>
                swapTeam(usersTeamA_, usersTeamB_)
            }
            _userConnectId -> {
                // The user id is read as a raw long before the list and the team are decoded.
                val userId_ = protocolBuffer.buffer.readLong()
                val usersInfo_ = _userConnect_usersInfoCodec.decode(protocolBuffer) as List<UserInfo>
                val team_ = _userConnect_teamCodec.decode(protocolBuffer) as BattleTeam
                userConnect(userId_, usersInfo_, team_)
            }
            _userDisconnectId -> {
                // Only a raw long is read for this method.
                userDisconnect(protocolBuffer.buffer.readLong())
            }
        }
    }

    /**
     * The handlers below are called only from invoke, once all their arguments are decoded.
     */
    abstract fun changeTeamScore(team: BattleTeam, score: Int)

    abstract fun changeUserStat(usersStat: UserStat, team: BattleTeam)

    abstract fun refreshUsersStat(userStat: List<UserStat>, team: BattleTeam)

    abstract fun swapTeam(usersTeamA: List<UserStat>, usersTeamB: List<UserStat>)

    abstract fun userConnect(userId: Long, usersInfo: List<UserInfo>, team: BattleTeam)

    abstract fun userDisconnect(userId: Long)
}
