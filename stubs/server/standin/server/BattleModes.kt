// Stand-in game server (not the product's server): the battle modes' objectives: the battle object carries
// the model of the mode the user chose (DM; TDM, whose tanks play in two teams; CTF, with each team's flag
// at its base; AS, with the attackers' flag at their point and the defenders' point; Rugby, with the ball
// and both goals; CP and SGE, with their control points, and JGR and TJR, with their juggernauts, kept in
// BattleObjectives.kt); "any" gives the next team mode not disabled. The server keeps each flag's state: a
// tank takes a flag (the typed `server flag-take`, since the client's touch of it needs physics that nothing
// runs here: in CTF the enemy's flag, in AS the attackers' flag, in Rugby the ball), its client drops it
// (`dropFlagCommand`) or it delivers it (`server flag-capture`: in CTF to its own base, in AS to the
// defenders' point, in Rugby into the enemy's goal) for a point, and every change goes to each client of
// the battle.
package standin.server

import alternativa.engine3d.loaders.format3ds.Parser3DS.Companion.CHUNK_MAIN
import alternativa.engine3d.loaders.format3ds.Parser3DS.Companion.CHUNK_MATERIAL
import alternativa.engine3d.loaders.format3ds.Parser3DS.Companion.CHUNK_SCENE
import alternativa.math.Vector3
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.Tanks3DSResource
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.mine.BattleMineCC
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.ClientTeamPoint
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.PointBasedBattleCC
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.assault.AssaultCC
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.assault.AssaultSoundFX
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.ctf.CaptureTheFlagCC
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.ctf.CaptureTheFlagSoundFX
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.ClientFlag
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.ClientFlagFlyingData
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.FlagState
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby.RugbyCC
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby.RugbySoundFX
import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingMode
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

/** A flag (in Rugby the ball): its team, its base, and its carrier or where it lies. */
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
    /** A part whose mesh has a material textured with the part's lightmap (the client textures the ball and the goals from their models). */
    private fun textured(name: String, color: Int, hx: Float, hy: Float, height: Float) = server.resources.add(Tanks3DSResource.TYPE, color, files = mapOf(
        Tanks3DSResource.MODEL_3DS_FILE to chunk(CHUNK_MAIN, chunk(CHUNK_SCENE, chunk(CHUNK_MATERIAL, chunk(0xA000, "$name\u0000".toByteArray()),
            chunk(0xA200, chunk(0xA300, "lightmap\u0000".toByteArray()))), box(name, hx, hy, 0f, height, material = name)))) + lightmaps(color))
    private val ball3ds = textured("ball", 0xFFF0A030.toInt(), 40f, 40f, 80f)
    private val goal3ds = textured("goal", 0xFFE0E0E0.toInt(), 150f, 30f, 200f)
    private val red = server.resources.add(alternativa.resources.resource.ResourceType.TEXTURE, 0xFFD03030.toInt())
    private val green = server.resources.add(alternativa.resources.resource.ResourceType.TEXTURE, 0xFF30B030.toInt())
    private val blue = server.resources.add(alternativa.resources.resource.ResourceType.TEXTURE, 0xFF3060D0.toInt())
    private val sound = server.resources.add(alternativa.resources.resource.ResourceType.SOUND, 0)
    private val effect = server.resources.add(alternativa.resources.resource.ResourceType.MULTIFRAME_TEXTURE, 0xFFFF8800.toInt())
    /** The control points and the juggernauts (BattleObjectives.kt). */
    val objectives = StandInObjectives(server, battles, this)
    val resources = listOf(flag3ds, pedestal3ds, mine3ds, ball3ds, goal3ds, red, green, blue, sound, effect) + objectives.resources

    /** The flags of each battle with flags (in Rugby the ball), by its space. */
    private val flags = ConcurrentHashMap<Long, List<StandInFlag>>()

    fun flagsOf(spaceId: Long): List<StandInFlag> = flags.getOrPut(spaceId) {
        when (battles.battles[spaceId]?.mode) {
            MatchmakingMode.AS_ONLY -> listOf(StandInFlag(0, BattleTeam.TEAM_A, BASE_A))
            MatchmakingMode.RUGBY_ONLY -> listOf(StandInFlag(0, BattleTeam.NONE, FIELD_CENTRE).apply { droppedAt = FIELD_CENTRE })
            else -> listOf(StandInFlag(0, BattleTeam.TEAM_A, BASE_A), StandInFlag(1, BattleTeam.TEAM_B, BASE_B))
        }
    }

    /** The points of a battle with flags: in CTF each flag's base, in AS the attackers' point (0) and the defenders' (1), in Rugby the goals and the ball's spawn. */
    private fun pointsOf(battle: StandInBattle): List<ClientTeamPoint> = when (battle.mode) {
        MatchmakingMode.AS_ONLY -> listOf(ClientTeamPoint(BASE_A, 0, BattleTeam.TEAM_A), ClientTeamPoint(BASE_B, DEFENDERS_POINT, BattleTeam.TEAM_B))
        MatchmakingMode.RUGBY_ONLY -> listOf(ClientTeamPoint(BASE_A, TEAM_A_GOAL, BattleTeam.TEAM_A), ClientTeamPoint(BASE_B, TEAM_B_GOAL, BattleTeam.TEAM_B),
            ClientTeamPoint(FIELD_CENTRE, 0, BattleTeam.NONE))
        else -> flagsOf(battle.spaceId).map { ClientTeamPoint(it.base, it.id, it.team) }
    }

    private val withFlags = listOf(MatchmakingMode.CTF_ONLY, MatchmakingMode.AS_ONLY, MatchmakingMode.RUGBY_ONLY)

    /** Whether the battle's users play in two teams: in every mode but DM and JGR. */
    fun inTeams(battle: StandInBattle?) = battle != null && battle.mode != MatchmakingMode.DM_ONLY && battle.mode != MatchmakingMode.JGR_ONLY

    /** A tank's team: in team modes every second tank (by its slot) plays for team B. */
    fun teamOf(tank: StandInTank): BattleTeam = teamOf(battles.battles[tank.spaceId], tank.slot)

    /** A user's team: its tank's, or, before its tank is made (in the users' order), the one of the slot it will take. */
    fun teamOf(battle: StandInBattle, user: StandInUser): BattleTeam {
        val made = tanks.tanksOf(battle.spaceId)
        return teamOf(battle, tanks.tankOf(battle.spaceId, user)?.slot ?: (made.size + battle.users.filter { u -> made.none { it.user === u } }.indexOf(user)))
    }

    private fun teamOf(battle: StandInBattle?, slot: Int) =
        if (!inTeams(battle)) BattleTeam.NONE else if (slot % 2 == 0) BattleTeam.TEAM_A else BattleTeam.TEAM_B

    private val anyCount = AtomicInteger()

    /** The mode a found battle is played in: "any" (TEAM_MODE) takes the team modes not disabled in turn. */
    fun resolve(mode: MatchmakingMode): MatchmakingMode {
        if (mode != MatchmakingMode.TEAM_MODE) return mode
        val disabled = server.areas.filterIsInstance<MatchmakingArea>().single().disabledModes
        val offered = TEAM_MODES.filter { it !in disabled }.ifEmpty { TEAM_MODES }
        return offered[anyCount.getAndIncrement() % offered.size]
    }

    /** The mode's models on the battle object. */
    fun models(battle: StandInBattle): List<Long> = when (battle.mode) {
        MatchmakingMode.TDM_ONLY -> listOf(BATTLE_TDM_MODEL)
        MatchmakingMode.CTF_ONLY -> listOf(POINT_BASED_MODEL, CTF_MODEL, MINES_MODEL)
        MatchmakingMode.AS_ONLY -> listOf(POINT_BASED_MODEL, ASSAULT_MODEL, MINES_MODEL)
        MatchmakingMode.RUGBY_ONLY -> listOf(POINT_BASED_MODEL, RUGBY_MODEL, MINES_MODEL)
        else -> objectives.models(battle) ?: listOf(BattleArea.BATTLE_DM_MODEL)
    }

    /** The mode's data on the battle object: the flags and the points (bases, goals) with the mode's placeholder models, or the objectives'. */
    fun data(battle: StandInBattle): List<Pair<Long, Any>> {
        if (battle.mode !in withFlags) return objectives.data(battle)
        val flags = flagsOf(battle.spaceId)
        return listOf(
            POINT_BASED_MODEL to PointBasedBattleCC(
                flags.map { ClientFlag(ClientFlagFlyingData(0, false, emptyList()), it.carrier?.id, it.id, it.droppedAt, it.state) },
                pointsOf(battle)),
            when (battle.mode) {
                MatchmakingMode.AS_ONLY -> ASSAULT_MODEL to AssaultCC(tanks.texture(blue), model(pedestal3ds), tanks.texture(blue), tanks.texture(blue), model(flag3ds), tanks.texture(green),
                    tanks.texture(green), model(pedestal3ds), objectives.pointResources(), tanks.texture(red), model(pedestal3ds), tanks.texture(red), tanks.texture(red),
                    AssaultSoundFX(sound(), sound(), sound(), sound()))
                MatchmakingMode.RUGBY_ONLY -> RUGBY_MODEL to RugbyCC(500f, model(ball3ds), 50f, tanks.texture(blue), tanks.texture(blue), tanks.texture(green), tanks.texture(red),
                    tanks.texture(blue), model(goal3ds), tanks.texture(green), model(goal3ds), tanks.texture(red), model(goal3ds),
                    RugbySoundFX(sound(), sound(), sound(), sound(), sound(), sound(), sound()))
                else -> CTF_MODEL to CaptureTheFlagCC(tanks.texture(blue), tanks.texture(blue), model(pedestal3ds), model(flag3ds), tanks.texture(green), tanks.texture(green),
                    model(pedestal3ds), model(pedestal3ds), tanks.texture(red), tanks.texture(red), model(pedestal3ds),
                    CaptureTheFlagSoundFX(sound(), sound(), sound(), sound(), sound(), sound(), sound(), sound()))
            },
            MINES_MODEL to BattleMineCC(sound(), 1000, emptyList(), tanks.texture(blue), sound(), tanks.texture(red), tanks.texture(red), sound(),
                5000f, tanks.texture(green), multiframe(), 1000f, multiframe(), 500f, model(mine3ds), 1000f, 100f, tanks.texture(red), 50f)
        )
    }

    fun model(resource: StandInResource) = Tanks3DSResource(resource.info(), NoResourceData)
    fun sound() = sound.sound()
    fun multiframe() = MultiframeTextureResource(effect.info(), NoResourceData)
    fun texture(color: String) = tanks.texture(when (color) { "red" -> red; "green" -> green; else -> blue })

    /** The tank takes the flag its mode lets it take (in CTF the enemy's, in AS the attackers' for an attacker, in Rugby the ball); every client of the battle hears it. */
    fun takeFlag(tank: StandInTank): String {
        val battle = battles.battles.getValue(tank.spaceId)
        val flag = when (battle.mode) {
            MatchmakingMode.AS_ONLY -> flagsOf(tank.spaceId).first().takeIf { teamOf(tank) == BattleTeam.TEAM_A } ?: error("only the attackers (TEAM_A) take the flag")
            MatchmakingMode.RUGBY_ONLY -> flagsOf(tank.spaceId).first()
            else -> flagsOf(tank.spaceId).firstOrNull { it.team != teamOf(tank) } ?: error("no enemy flag")
        }
        if (flag.carrier != null) error("$flag")
        flag.carrier = tank
        flag.droppedAt = null
        tank.record("takes $flag")
        battles.toAll(tank.spaceId, tank.spaceId + BattleArea.BATTLEFIELD, FLAG_TAKEN) { int(flag.id); long(tank.id) }
        return "$flag"
    }

    /**
     * The carrier delivers its flag (in CTF to its own base, in AS to the defenders' point, in Rugby into the enemy's goal): the flag
     * returns to its base (the ball to the field's centre) and the carrier's team scores.
     */
    fun deliverFlag(tank: StandInTank): String {
        val battle = battles.battles.getValue(tank.spaceId)
        val flag = flagsOf(tank.spaceId).firstOrNull { it.carrier === tank } ?: error("${tank.user.uid} carries no flag")
        val base = when (battle.mode) {
            MatchmakingMode.AS_ONLY -> DEFENDERS_POINT
            MatchmakingMode.RUGBY_ONLY -> if (teamOf(tank) == BattleTeam.TEAM_A) TEAM_B_GOAL else TEAM_A_GOAL
            else -> flagsOf(tank.spaceId).first { it.team == teamOf(tank) }.id
        }
        flag.carrier = null
        tank.record("delivers $flag")
        battles.toAll(tank.spaceId, tank.spaceId + BattleArea.BATTLEFIELD, FLAG_DELIVERED) { int(flag.id); int(base); long(tank.id) }
        if (battle.mode == MatchmakingMode.RUGBY_ONLY) dropAt(tank.spaceId, flag, FIELD_CENTRE)
        return "$flag\n" + server.areas.filterIsInstance<BattleStatistics>().single().scored(battle, teamOf(tank))
    }

    /** The flag lies at the point for every client of the battle. */
    private fun dropAt(spaceId: Long, flag: StandInFlag, at: Vector3) {
        flag.carrier = null
        flag.droppedAt = at
        battles.toAll(spaceId, spaceId + BattleArea.BATTLEFIELD, DROP_FLAG) { int(flag.id); value(at) }
    }

    /** The carrier's client drops the flag where its tank is. */
    private fun dropFlag(call: ClientCall) {
        val flag = flagsOf(call.spaceId).firstOrNull { it.carrier?.user === call.user } ?: return
        val carrier = flag.carrier!!
        dropAt(call.spaceId, flag, carrier.position)
        carrier.record("drops $flag")
    }

    val methods: Map<Long, (ClientCall) -> Unit> = mapOf<Long, (ClientCall) -> Unit>(DROP_FLAG_COMMAND to ::dropFlag) + objectives.methods

    /** The tank of the typed user (the seeded one if none) in its battle with flags. */
    private fun flagTank(words: List<String>): StandInTank {
        val uid = words.firstOrNull() ?: StandInState.SEEDED_UID
        val battle = battles.battles.values.firstOrNull { b -> b.mode in withFlags && b.users.any { it.uid == uid } } ?: error("$uid plays no battle with flags (CTF, AS, Rugby)")
        return tanks.tanksOf(battle.spaceId).first { it.user.uid == uid }
    }

    val commands: Map<String, (List<String>) -> String> = mapOf<String, (List<String>) -> String>(
        "flag-take" to { words -> takeFlag(flagTank(words)) },
        "flag-capture" to { words -> deliverFlag(flagTank(words)) },
        "flags" to { _ -> flags.entries.joinToString("\n") { (space, list) -> "battle $space: " + list.joinToString("; ") }.ifEmpty { "no battle with flags" } }
    ) + objectives.commands

    companion object {
        // Where the flags' bases (and in Rugby the goals) stand, and the field's centre (the ball's spawn).
        val BASE_A = Vector3(0f, -1000f, 0f)
        val BASE_B = Vector3(0f, 2500f, 0f)
        val FIELD_CENTRE = Vector3(0f, 750f, 0f)
        // The points' ids: the defenders' point in AS, the goals in Rugby (as RugbyModel names them).
        const val DEFENDERS_POINT = 1
        const val TEAM_A_GOAL = -2
        const val TEAM_B_GOAL = -1
        /** The modes "any" plays. */
        val TEAM_MODES = listOf(MatchmakingMode.TDM_ONLY, MatchmakingMode.CTF_ONLY, MatchmakingMode.CP_ONLY, MatchmakingMode.AS_ONLY,
            MatchmakingMode.RUGBY_ONLY, MatchmakingMode.TJR_ONLY, MatchmakingMode.SGE_ONLY)

        // Model ids, from the generated *ModelBase classes.
        const val BATTLE_TDM_MODEL = 3504404725408555587L
        const val POINT_BASED_MODEL = 3031864034871022835L
        const val CTF_MODEL = 2648029304025111838L
        const val ASSAULT_MODEL = 6169263949965533624L
        const val RUGBY_MODEL = 2618111250571302204L
        const val MINES_MODEL = 2057320715890332864L
        // The client's call (PointBasedBattleModelServer) ...
        const val DROP_FLAG_COMMAND = 3664127728912474496L
        // ... and the server's.
        const val FLAG_TAKEN = 8433635585022781939L
        const val DROP_FLAG = 3893341111580011837L
        const val FLAG_DELIVERED = 53931578606487632L
    }
}
