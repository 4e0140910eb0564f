// Stand-in game server (not the product's server): the battle modes' objectives: the battle object carries
// the model of the mode the user chose (DM; TDM, whose tanks play in two teams; CTF, with each team's flag
// at its base); in CTF the server keeps each flag's state: a tank takes the enemy's flag (the typed
// `server flag-take`, since the client's touch of it needs physics that nothing runs here), its client drops
// it (`dropFlagCommand`) or it delivers it to its own base for a point (`server flag-capture`), and every
// change goes to each client of the battle.
package standin.server

import alternativa.math.Vector3
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.Tanks3DSResource
import java.util.concurrent.ConcurrentHashMap
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.mine.BattleMineCC
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.ClientTeamPoint
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.PointBasedBattleCC
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.ctf.CaptureTheFlagCC
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.ctf.CaptureTheFlagSoundFX
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.ClientFlag
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.ClientFlagFlyingData
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.FlagState
import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingMode
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

/** A CTF flag: its team, its base, and its carrier or where it lies. */
class StandInFlag(val id: Int, val team: BattleTeam, val base: Vector3) {
    @Volatile var carrier: StandInTank? = null
    @Volatile var droppedAt: Vector3? = null
    val state get() = if (carrier != null) FlagState.CARRIED else if (droppedAt != null) FlagState.DROPPED else FlagState.AT_BASE

    override fun toString() = "flag $id ($team): $state" + (carrier?.let { " by ${it.user.uid}" } ?: droppedAt?.let { " at (%.0f, %.0f, %.0f)".format(it.x, it.y, it.z) } ?: "")
}

class StandInModes(private val server: StandInServer, private val battles: BattleArea) {
    private val tanks get() = battles.tanks
    private val flag3ds = tanks.part(0xFFE0E0E0.toInt(), box("flag", 10f, 40f, 0f, 200f))
    private val pedestal3ds = tanks.part(0xFF909090.toInt(), box("pedestal", 100f, 100f, 0f, 20f))
    private val mine3ds = tanks.part(0xFF39B54A.toInt(), box("mine", 30f, 30f, 0f, 10f))
    private val red = server.resources.add(alternativa.resources.resource.ResourceType.TEXTURE, 0xFFD03030.toInt())
    private val green = server.resources.add(alternativa.resources.resource.ResourceType.TEXTURE, 0xFF30B030.toInt())
    private val blue = server.resources.add(alternativa.resources.resource.ResourceType.TEXTURE, 0xFF3060D0.toInt())
    private val sound = server.resources.add(alternativa.resources.resource.ResourceType.SOUND, 0)
    private val effect = server.resources.add(alternativa.resources.resource.ResourceType.MULTIFRAME_TEXTURE, 0xFFFF8800.toInt())
    val resources = listOf(flag3ds, pedestal3ds, mine3ds, red, green, blue, sound, effect)

    /** The flags of each CTF battle, by its space. */
    private val flags = ConcurrentHashMap<Long, List<StandInFlag>>()

    fun flagsOf(spaceId: Long): List<StandInFlag> = flags.getOrPut(spaceId) {
        listOf(StandInFlag(0, BattleTeam.TEAM_A, Vector3(0f, -1000f, 0f)), StandInFlag(1, BattleTeam.TEAM_B, Vector3(0f, 2500f, 0f)))
    }

    /** Whether the battle's users play in two teams. */
    fun inTeams(battle: StandInBattle?) = battle?.mode == MatchmakingMode.TDM_ONLY || battle?.mode == MatchmakingMode.CTF_ONLY

    /** A tank's team: in team modes every second tank (by its slot) plays for team B. */
    fun teamOf(tank: StandInTank): BattleTeam = teamOf(battles.battles[tank.spaceId], tank.slot)

    /** A user's team: its tank's, or, before its tank is made (in the users' order), the one of the slot it will take. */
    fun teamOf(battle: StandInBattle, user: StandInUser): BattleTeam {
        val made = tanks.tanksOf(battle.spaceId)
        return teamOf(battle, tanks.tankOf(battle.spaceId, user)?.slot ?: (made.size + battle.users.filter { u -> made.none { it.user === u } }.indexOf(user)))
    }

    private fun teamOf(battle: StandInBattle?, slot: Int) =
        if (!inTeams(battle)) BattleTeam.NONE else if (slot % 2 == 0) BattleTeam.TEAM_A else BattleTeam.TEAM_B

    /** The mode's models on the battle object. */
    fun models(battle: StandInBattle): List<Long> = when (battle.mode) {
        MatchmakingMode.TDM_ONLY -> listOf(BATTLE_TDM_MODEL)
        MatchmakingMode.CTF_ONLY -> listOf(POINT_BASED_MODEL, CTF_MODEL, MINES_MODEL)
        else -> listOf(BattleArea.BATTLE_DM_MODEL)
    }

    /** The mode's data on the battle object: in CTF the flags and the teams' points (their bases). */
    fun data(battle: StandInBattle): List<Pair<Long, Any>> {
        if (battle.mode != MatchmakingMode.CTF_ONLY) return emptyList()
        val flags = flagsOf(battle.spaceId)
        return listOf(
            POINT_BASED_MODEL to PointBasedBattleCC(
                flags.map { ClientFlag(ClientFlagFlyingData(0, false, emptyList()), it.carrier?.id, it.id, it.droppedAt, it.state) },
                flags.map { ClientTeamPoint(it.base, it.id, it.team) }),
            CTF_MODEL to CaptureTheFlagCC(tanks.texture(blue), tanks.texture(blue), model(pedestal3ds), model(flag3ds), tanks.texture(green), tanks.texture(green),
                model(pedestal3ds), model(pedestal3ds), tanks.texture(red), tanks.texture(red), model(pedestal3ds),
                CaptureTheFlagSoundFX(sound(), sound(), sound(), sound(), sound(), sound(), sound(), sound())),
            MINES_MODEL to BattleMineCC(sound(), 1000, emptyList(), tanks.texture(blue), sound(), tanks.texture(red), tanks.texture(red), sound(),
                5000f, tanks.texture(green), multiframe(), 1000f, multiframe(), 500f, model(mine3ds), 1000f, 100f, tanks.texture(red), 50f)
        )
    }

    private fun model(resource: StandInResource) = Tanks3DSResource(resource.info(), NoResourceData)
    private fun sound() = sound.sound()
    private fun multiframe() = MultiframeTextureResource(effect.info(), NoResourceData)

    /** The tank takes the enemy team's flag; every client of the battle hears it. */
    fun takeFlag(tank: StandInTank): String {
        val flag = flagsOf(tank.spaceId).firstOrNull { it.team != teamOf(tank) } ?: error("no enemy flag")
        if (flag.carrier != null) error("$flag")
        flag.carrier = tank
        flag.droppedAt = null
        tank.record("takes $flag")
        battles.toAll(tank.spaceId, tank.spaceId + BattleArea.BATTLEFIELD, FLAG_TAKEN) { int(flag.id); long(tank.id) }
        return "$flag"
    }

    /** The carrier brings the enemy's flag to its own base: the flag returns to its base and the carrier's team scores. */
    fun deliverFlag(tank: StandInTank): String {
        val flag = flagsOf(tank.spaceId).firstOrNull { it.carrier === tank } ?: error("${tank.user.uid} carries no flag")
        val base = flagsOf(tank.spaceId).first { it.team == teamOf(tank) }
        flag.carrier = null
        tank.record("delivers $flag")
        battles.toAll(tank.spaceId, tank.spaceId + BattleArea.BATTLEFIELD, FLAG_DELIVERED) { int(flag.id); int(base.id); long(tank.id) }
        return "$flag\n" + server.areas.filterIsInstance<BattleStatistics>().single().scored(battles.battles.getValue(tank.spaceId), teamOf(tank))
    }

    /** The carrier's client drops the flag where its tank is. */
    private fun dropFlag(call: ClientCall) {
        val flag = flagsOf(call.spaceId).firstOrNull { it.carrier?.user === call.user } ?: return
        val at = flag.carrier!!.position
        flag.carrier!!.record("drops $flag")
        flag.carrier = null
        flag.droppedAt = at
        battles.toAll(call.spaceId, call.objectId, DROP_FLAG) { int(flag.id); value(at) }
    }

    val methods: Map<Long, (ClientCall) -> Unit> = mapOf(DROP_FLAG_COMMAND to ::dropFlag)

    /** The tank of the typed user (the seeded one if none) in its CTF battle. */
    private fun ctfTank(words: List<String>): StandInTank {
        val uid = words.firstOrNull() ?: StandInState.SEEDED_UID
        val battle = battles.battles.values.firstOrNull { b -> b.mode == MatchmakingMode.CTF_ONLY && b.users.any { it.uid == uid } } ?: error("$uid plays no CTF battle")
        return tanks.tanksOf(battle.spaceId).first { it.user.uid == uid }
    }

    val commands: Map<String, (List<String>) -> String> = mapOf(
        "flag-take" to { words -> takeFlag(ctfTank(words)) },
        "flag-capture" to { words -> deliverFlag(ctfTank(words)) },
        "flags" to { _ -> flags.entries.joinToString("\n") { (space, list) -> "battle $space: " + list.joinToString("; ") }.ifEmpty { "no CTF battle" } }
    )

    companion object {
        // Model ids, from the generated *ModelBase classes.
        const val BATTLE_TDM_MODEL = 3504404725408555587L
        const val POINT_BASED_MODEL = 3031864034871022835L
        const val CTF_MODEL = 2648029304025111838L
        const val MINES_MODEL = 2057320715890332864L
        // The client's call (PointBasedBattleModelServer) ...
        const val DROP_FLAG_COMMAND = 3664127728912474496L
        // ... and the server's.
        const val FLAG_TAKEN = 8433635585022781939L
        const val DROP_FLAG = 3893341111580011837L
        const val FLAG_DELIVERED = 53931578606487632L
    }
}
