/*
 * Turns team juggernaut boss events from the server into calls on subclass handlers. During
 * construction, initCodecs registers the TeamJuggernautCC codec under modelId, fetches an enum
 * codec and a Long codec for each event's arguments, and creates the server proxy. invoke compares
 * the incoming method id with the two known ids. It decodes the team and then the optional object
 * id, and passes both to bossChanged or bossKilled.
 */
package projects.tanks.multiplatform.battlefield.models.battle.tjr

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

abstract class TeamJuggernautModelBase() : Model<TeamJuggernautCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    /**
     * Lateinit codecs, assigned only in initCodecs, which init runs before any invoke.
     */
    lateinit var _bossChanged_newBossCodec: ICodec
    lateinit var _bossChanged_teamCodec: ICodec
    /**
     * Compared against incoming method ids in invoke.
     */
    val _bossChangedId: Long = 8779532205378268430
    lateinit var _bossKilled_killedBossIdCodec: ICodec
    lateinit var _bossKilled_teamCodec: ICodec
    val _bossKilledId: Long = 8018942101821409153
    lateinit var server: TeamJuggernautModelServer
    var modelId: Long = 7295738902766942560
    /**
     * Replaced by modelId in init.
     */
    override var id: Long = 0

    /**
     * Must stay below modelId: property initializers and init blocks run top to bottom, so moving
     * it up would register and copy an id of 0.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        // Gives the server proxy a reference back to this model.
        server = TeamJuggernautModelServer(this)
        
modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(TeamJuggernautCC::class, false)))
        _bossChanged_teamCodec = protocol.getCodec(EnumCodecInfo(BattleTeam::class, false))
        _bossChanged_newBossCodec = protocol.getCodec(TypeCodecInfo(Long::class, true))
        _bossKilled_teamCodec = protocol.getCodec(EnumCodecInfo(BattleTeam::class, false))
        _bossKilled_killedBossIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, true))
    }

    // Decodes the arguments of a server-invoked method and dispatches it by method id.
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // The team is decoded before the id, matching the buffer's layout; swapping the two
        // decodes would misread the payload.
        if (methodId == _bossChangedId) {
            val team = _bossChanged_teamCodec.decode(protocolBuffer) as BattleTeam
            // The decoded id is read as Long?, so a null value reaches the handler unchanged.
            bossChanged(team, _bossChanged_newBossCodec.decode(protocolBuffer) as Long?)
            return
        }
        // Any other method id falls through without reading the buffer.
        if (methodId == _bossKilledId) {
            val team = _bossKilled_teamCodec.decode(protocolBuffer) as BattleTeam
            bossKilled(team, _bossKilled_killedBossIdCodec.decode(protocolBuffer) as Long?)
            return
        }
    }

    abstract fun bossChanged(team: BattleTeam, newBoss: Long?)
    abstract fun bossKilled(team: BattleTeam, killedBossId: Long?)
}
