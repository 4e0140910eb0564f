/*
 * Base model for live team-battle updates. Construction registers the TeamBattleInfoCC decoder
 * under modelId, builds the codecs for BattleInfoUser and BattleTeam arguments, and creates the
 * server-side sender. invoke then matches each incoming method id against five fixed ids and
 * decodes the arguments from the shared buffer in wire order. It hands the arguments to one of
 * five abstract handlers, which subclasses implement to apply added or removed users, team swaps
 * and score changes.
 */
package projects.tanks.multiplatform.battleselect.model.battle.team

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battleselect.model.battle.entrance.user.BattleInfoUser
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

abstract class TeamBattleInfoModelBase : Model<TeamBattleInfoCC>() {
    private val protocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry by ServiceDelegate(ModelRegistry::class, null)

    /**
     * One BattleTeam codec is kept per method that takes a team, although both are built from the
     * same enum codec info.
     */
    private lateinit var _addUser_teamCodec: ICodec
    private lateinit var _addUser_userInfoCodec: ICodec
    private lateinit var _updateTeamScore_teamCodec: ICodec
    lateinit var server: TeamBattleInfoModelServer
    private var modelId: Long = 6652129902375288094L
    /**
     * These are matched against methodId in invoke, and an id outside these five falls through
     * with nothing read.
     */
    val _addUserId: Long = 4649894699348452281L
    val _removeUserId: Long = 8412189401960347554L
    val _swapTeamsId: Long = 4436756109011327056L
    val _updateTeamScoreId: Long = 1480425466344702439L
    val _updateUserScoreId: Long = 1480424224583906965L
    override var id: Long = 0L
    /**
     * Comes after modelId and the method ids, so modelId already holds its value when initCodecs
     * registers the constructor codec under it.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = TeamBattleInfoModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(TeamBattleInfoCC::class, false)))
        _addUser_userInfoCodec = protocol.getCodec(TypeCodecInfo(BattleInfoUser::class, false))
        _addUser_teamCodec = protocol.getCodec(EnumCodecInfo(BattleTeam::class, false))
        _updateTeamScore_teamCodec = protocol.getCodec(EnumCodecInfo(BattleTeam::class, false))
    }

    // Decodes the arguments of a server call and dispatches it by method id.
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _addUserId) {
          // Arguments are consumed in wire order, user info before team. Reversing the two decode
          // calls would misread the buffer.
          addUser(_addUser_userInfoCodec.decode(protocolBuffer) as BattleInfoUser, _addUser_teamCodec.decode(protocolBuffer) as BattleTeam)
          return
        }
        if (methodId == _removeUserId) {
          // The user id is read as a raw Long straight from the underlying buffer, with no codec.
          removeUser(protocolBuffer.buffer.readLong())
          return
        }
        if (methodId == _swapTeamsId) {
          swapTeams()
          return
        }
        if (methodId == _updateTeamScoreId) {
          // Kotlin evaluates arguments left to right, so the team enum is decoded before the raw
          // Int score is read.
          updateTeamScore(_updateTeamScore_teamCodec.decode(protocolBuffer) as BattleTeam, protocolBuffer.buffer.readInt())
          return
        }
        if (methodId == _updateUserScoreId) {
          // The Long user id is read before the Int score, matching the parameter order of
          // updateUserScore.
          updateUserScore(protocolBuffer.buffer.readLong(), protocolBuffer.buffer.readInt())
          return
        }
      
    }



    
    
    /**
     * Subclasses receive fully decoded values, and each handler runs inside invoke before it
     * returns.
     */
    abstract fun addUser(userInfo: BattleInfoUser, team: BattleTeam)

    abstract fun removeUser(userId: Long)

    abstract fun swapTeams()

    abstract fun updateTeamScore(team: BattleTeam, score: Int)

    abstract fun updateUserScore(userId: Long, score: Int)
}
