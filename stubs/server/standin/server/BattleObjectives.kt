// Stand-in game server (not the product's server): the objectives of the point and juggernaut modes.
// CP and SGE: the battle object carries the control points A, B and C (placeholder pedestals, devices,
// rays and circles), A at team A's first spawn, B at the field's centre, C at team B's first spawn; the
// server checks the tanks' positions (from their clients' state commands) against each point's radius
// several times a second: a tank that enters or leaves a point is told to every client, the tanks of one
// team on a point move its progress towards that team (the others' back), and a point at full progress
// is captured: in CP it scores its team a point then and every CP_HOLD_SCORE_MS it stays held; in SGE
// only one point is active at a time, its capture scores a point and the next point becomes active.
// JGR and TJR: a juggernaut (in TJR one a team; the bot is JGR's first) whose kill counts: the killer of
// JGR's juggernaut scores BOSS_KILL_SCORE more and becomes the juggernaut; in TJR the kill of the enemy
// team's juggernaut scores a point for the killer's team and the victim's team gets its next juggernaut.
package standin.server

import alternativa.math.Vector3
import alternativa.resources.resource.ResourceType
import alternativa.resources.types.ImageResource
import alternativa.resources.types.TextureResource
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs
import kotlin.math.sign
import projects.tanks.multiplatform.battlefield.models.battle.dom.DominationCC
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.point.ClientPointData
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.point.ControlPointState
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources.DominationResources
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources.DominationSounds
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources.PointResources
import projects.tanks.multiplatform.battlefield.models.battle.jgr.JuggernautCC
import projects.tanks.multiplatform.battlefield.models.battle.tjr.TeamJuggernautCC
import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingMode
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

/** A control point: its place, its owner, its progress (-100 team A's .. 100 team B's) and the tanks on it. */
class StandInPoint(val id: Int, val name: String, val position: Vector3, @Volatile var active: Boolean) {
    @Volatile var state = ControlPointState.NEUTRAL
    @Volatile var progress = 0f
    @Volatile var speed = 0f
    @Volatile var heldSince = 0L
    val tanksOn: MutableSet<Long> = ConcurrentHashMap.newKeySet()

    override fun toString() = "point $name: $state, progress %.0f%s, tanks on it: %d".format(progress, if (active) "" else " (inactive)", tanksOn.size)
}

class StandInObjectives(private val server: StandInServer, private val battles: BattleArea, private val modes: StandInModes) {
    private val tanks get() = battles.tanks
    private val statistics get() = server.areas.filterIsInstance<BattleStatistics>().single()
    private fun image(color: Int) = server.resources.add(ResourceType.IMAGE, color)
    private val neutralCircle = image(0xFFB0B0B0.toInt())
    private val greenCircle = image(0xFF30B030.toInt())
    private val redCircle = image(0xFFD03030.toInt())
    private val blueCircle = image(0xFF3060D0.toInt())
    private val letters = image(0xFFFFFFFF.toInt())
    private val ray = server.resources.add(ResourceType.TEXTURE, 0xFFFFF080.toInt())
    private val pointPedestal3ds = tanks.part(0xFF909090.toInt(), box("pedestal", 150f, 150f, 0f, 20f))
    private val device3ds = tanks.part(0xFFC0C0C0.toInt(), box("device", 40f, 40f, 0f, 60f))
    val resources = listOf(neutralCircle, greenCircle, redCircle, blueCircle, letters, ray, pointPedestal3ds, device3ds)

    private fun imageOf(resource: StandInResource) = ImageResource(resource.info(), NoResourceData)

    fun pointResources() = PointResources(modes.texture("blue"), modes.texture("green"), TextureResource(ray.info(), NoResourceData), modes.model(pointPedestal3ds),
        TextureResource(ray.info(), NoResourceData), modes.multiframe(), modes.texture("red"), modes.model(device3ds))

    /** The control points of each CP or SGE battle, by its space. */
    private val points = ConcurrentHashMap<Long, List<StandInPoint>>()

    fun pointsOf(battle: StandInBattle): List<StandInPoint> = points.getOrPut(battle.spaceId) {
        val siege = battle.mode == MatchmakingMode.SGE_ONLY
        listOf(StandInPoint(0, "A", Vector3(0f, 0f, 0f), true), StandInPoint(1, "B", StandInModes.FIELD_CENTRE, !siege),
            StandInPoint(2, "C", Vector3(0f, 1500f, 0f), !siege))
    }

    /** The juggernauts of each JGR or TJR battle, by its space and team (NONE in JGR). */
    private val bosses = ConcurrentHashMap<Long, MutableMap<BattleTeam, StandInUser>>()

    private fun bossesOf(battle: StandInBattle): MutableMap<BattleTeam, StandInUser> = bosses.getOrPut(battle.spaceId) {
        val map = ConcurrentHashMap<BattleTeam, StandInUser>()
        if (battle.mode == MatchmakingMode.JGR_ONLY) (battle.users.firstOrNull { it.uid == StandInTanks.BOT } ?: battle.users.firstOrNull())?.let { map[BattleTeam.NONE] = it }
        else for (team in listOf(BattleTeam.TEAM_A, BattleTeam.TEAM_B)) battle.users.firstOrNull { modes.teamOf(battle, it) == team }?.let { map[team] = it }
        map
    }

    private val domination = listOf(MatchmakingMode.CP_ONLY, MatchmakingMode.SGE_ONLY)

    fun models(battle: StandInBattle): List<Long>? = when (battle.mode) {
        MatchmakingMode.CP_ONLY -> listOf(DOMINATION_MODEL, CONTROL_POINTS_MODEL)
        MatchmakingMode.SGE_ONLY -> listOf(DOMINATION_MODEL, SIEGE_MODEL)
        MatchmakingMode.JGR_ONLY -> listOf(BATTLE_JGR_MODEL, JUGGERNAUT_MODEL)
        MatchmakingMode.TJR_ONLY -> listOf(BATTLE_TJR_MODEL, TEAM_JUGGERNAUT_MODEL)
        else -> null
    }

    fun data(battle: StandInBattle): List<Pair<Long, Any>> = when (battle.mode) {
        in domination -> listOf(DOMINATION_MODEL to DominationCC(RADIUS / 100f, 100f, RADIUS / 100f,
            pointsOf(battle).map { ClientPointData(it.active, it.id, it.name, it.position, it.progress, it.speed, it.state, it.tanksOn.toList()) },
            DominationResources(imageOf(letters), null, imageOf(blueCircle), null, modes.texture("blue"), modes.texture("blue"), imageOf(greenCircle),
                modes.texture("green"), modes.texture("green"), imageOf(neutralCircle), null, pointResources(), imageOf(redCircle), null,
                modes.texture("red"), modes.texture("red")),
            DominationSounds(modes.sound(), modes.sound(), modes.sound(), modes.sound(), modes.sound(), modes.sound(), modes.sound(), modes.sound(), modes.sound(),
                modes.sound(), modes.sound())))
        MatchmakingMode.JGR_ONLY -> listOf(JUGGERNAUT_MODEL to JuggernautCC(modes.texture("red"), modes.sound(), modes.sound(),
            bossesOf(battle)[BattleTeam.NONE]?.let { ObjectRef(it.id) }))
        MatchmakingMode.TJR_ONLY -> bossesOf(battle).let { b ->
            listOf(TEAM_JUGGERNAUT_MODEL to TeamJuggernautCC(modes.texture("blue"), modes.sound(), modes.sound(), b[BattleTeam.TEAM_A]?.let { ObjectRef(it.id) },
                b[BattleTeam.TEAM_B]?.let { ObjectRef(it.id) }, modes.texture("red")))
        }
        else -> emptyList()
    }

    private fun toBattle(battle: StandInBattle, methodId: Long, write: Args.() -> Unit) =
        battles.toAll(battle.spaceId, battle.spaceId + BattleArea.BATTLEFIELD, methodId, write = write)

    /** The points' check: every CP and SGE battle whose round runs. */
    private val ticks = battles.every(TICK_MS) {
        battles.battles.values.filter { it.mode in domination && !statistics.roundOf(it).finished }.forEach(::tick)
    }

    private fun tick(battle: StandInBattle) {
        val now = System.currentTimeMillis()
        for (point in pointsOf(battle)) {
            val on = tanks.tanksOf(battle.spaceId).filter {
                point.active && it.alive && abs(it.position.x - point.position.x) <= RADIUS && abs(it.position.y - point.position.y) <= RADIUS
            }
            for (tank in on.filter { it.id !in point.tanksOn }) {
                point.tanksOn += tank.id
                toBattle(battle, TANK_ENTERED_POINT_ZONE) { int(point.id); long(tank.id) }
            }
            for (id in point.tanksOn.filter { id -> on.none { it.id == id } }) {
                point.tanksOn -= id
                toBattle(battle, TANK_LEFT_POINT_ZONE) { int(point.id); long(id) }
            }
            // Team B pushes the progress up, team A down; a team holding its own point has nothing to push.
            val push = on.count { modes.teamOf(it) == BattleTeam.TEAM_B } - on.count { modes.teamOf(it) == BattleTeam.TEAM_A }
            val speed = if ((push > 0 && point.progress >= MAX_PROGRESS) || (push < 0 && point.progress <= -MAX_PROGRESS)) 0f else push * CAPTURE_SPEED
            if (speed != 0f || point.speed != 0f) {
                val before = point.progress
                point.progress = (point.progress + speed * TICK_MS / 1000f).coerceIn(-MAX_PROGRESS, MAX_PROGRESS)
                point.speed = speed
                toBattle(battle, SET_POINT_PROGRESS) { int(point.id); value(point.progress); value(speed) }
                if (before != 0f && point.state != ControlPointState.NEUTRAL && (point.progress == 0f || sign(point.progress) != sign(before))) {
                    log("battle ${battle.spaceId}: point ${point.name} neutralized")
                    setState(battle, point, ControlPointState.NEUTRAL)
                }
                if (abs(point.progress) >= MAX_PROGRESS) {
                    val team = if (point.progress > 0) BattleTeam.TEAM_B else BattleTeam.TEAM_A
                    if (point.state.name != team.name) captured(battle, point, team, now)
                }
            }
            if (battle.mode == MatchmakingMode.CP_ONLY && point.state != ControlPointState.NEUTRAL && now - point.heldSince >= CP_HOLD_SCORE_MS) {
                point.heldSince = now
                log(statistics.scored(battle, BattleTeam.valueOf(point.state.name)))
            }
        }
    }

    private fun setState(battle: StandInBattle, point: StandInPoint, state: ControlPointState) {
        point.state = state
        toBattle(battle, SET_POINT_STATE) { int(point.id); value(state) }
    }

    /** The team captures the point: it scores (in CP again every CP_HOLD_SCORE_MS it holds it); in SGE the next point becomes the active one. */
    private fun captured(battle: StandInBattle, point: StandInPoint, team: BattleTeam, now: Long) {
        setState(battle, point, ControlPointState.valueOf(team.name))
        point.heldSince = now
        log("battle ${battle.spaceId}: point ${point.name} captured by $team\n" + statistics.scored(battle, team))
        if (battle.mode != MatchmakingMode.SGE_ONLY || statistics.roundOf(battle).finished) return
        for (id in point.tanksOn.toList()) toBattle(battle, TANK_LEFT_POINT_ZONE) { int(point.id); long(id) }
        point.tanksOn.clear()
        point.active = false
        toBattle(battle, POINT_ACTIVE_STATE_CHANGED) { int(point.id); boolean(false); boolean(false) }
        setState(battle, point, ControlPointState.NEUTRAL)
        point.progress = 0f
        point.speed = 0f
        toBattle(battle, SET_POINT_PROGRESS) { int(point.id); value(0f); value(0f) }
        val next = pointsOf(battle).let { it[(point.id + 1) % it.size] }
        next.active = true
        toBattle(battle, POINT_ACTIVE_STATE_CHANGED) { int(next.id); boolean(true); boolean(false) }
    }

    /**
     * A kill the statistics count (BattleStatistics): in JGR the juggernaut's killer becomes the juggernaut and gets the returned
     * score more; in TJR the kill of a team's juggernaut scores a point for the killer's team and the team gets its next one.
     */
    fun killed(battle: StandInBattle, killer: StandInUser, victim: StandInUser): Int {
        if (battle.mode != MatchmakingMode.JGR_ONLY && battle.mode != MatchmakingMode.TJR_ONLY) return 0
        val bosses = bossesOf(battle)
        val team = bosses.entries.firstOrNull { it.value === victim }?.key ?: return 0
        if (battle.mode == MatchmakingMode.JGR_ONLY) {
            toBattle(battle, BOSS_KILLED) {}
            bosses[team] = killer
            toBattle(battle, BOSS_CHANGED) { optional(killer.id, Long::class) }
            log("battle ${battle.spaceId}: ${killer.uid} killed the juggernaut ${victim.uid} and is the juggernaut")
            return BOSS_KILL_SCORE
        }
        toBattle(battle, TEAM_BOSS_KILLED) { value(team); optional(victim.id, Long::class) }
        val mates = battle.users.filter { modes.teamOf(battle, it) == team }
        val next = mates[(mates.indexOf(victim) + 1) % mates.size]
        bosses[team] = next
        toBattle(battle, TEAM_BOSS_CHANGED) { value(team); optional(next.id, Long::class) }
        log("battle ${battle.spaceId}: ${killer.uid} killed $team's juggernaut ${victim.uid}; ${next.uid} is the next\n" + statistics.scored(battle, modes.teamOf(battle, killer)))
        return 0
    }

    val methods: Map<Long, (ClientCall) -> Unit> = emptyMap()

    private fun battleOf(words: List<String>): StandInBattle {
        val uid = words.firstOrNull() ?: StandInState.SEEDED_UID
        return battles.battles.values.firstOrNull { b -> b.users.any { it.uid == uid } } ?: error("$uid is in no battle")
    }

    val commands: Map<String, (List<String>) -> String> = mapOf(
        "points" to { words -> battleOf(words).let { b -> if (b.mode in domination) pointsOf(b).joinToString("\n") else "battle ${b.spaceId} (${b.mode}) has no control points" } },
        "juggernaut" to { words ->
            battleOf(words).let { b -> bossesOf(b).entries.joinToString("\n") { (team, user) -> "$team: ${user.uid}" }.ifEmpty { "battle ${b.spaceId} (${b.mode}) has no juggernaut" } }
        }
    )

    companion object {
        // World units (a metre is 100): a tank within RADIUS of a point (along x and y) is on it.
        const val RADIUS = 400f
        const val MAX_PROGRESS = 100f
        // Progress a second for each tank more of one team on a point.
        const val CAPTURE_SPEED = 25f
        const val TICK_MS = 250L
        const val CP_HOLD_SCORE_MS = 10_000L
        const val BOSS_KILL_SCORE = 20

        // Model and method ids, from the generated *ModelBase classes.
        const val DOMINATION_MODEL = 8237913720896985151L
        const val CONTROL_POINTS_MODEL = 6410150684589287250L
        const val SIEGE_MODEL = 2956409314091969451L
        const val POINT_ACTIVE_STATE_CHANGED = 1168222193764656966L
        const val SET_POINT_PROGRESS = 5685137488048743855L
        const val SET_POINT_STATE = 4554683101226393521L
        const val TANK_ENTERED_POINT_ZONE = 114702575520501699L
        const val TANK_LEFT_POINT_ZONE = 1063883522906918839L
        const val BATTLE_JGR_MODEL = 5107088767315826541L
        const val JUGGERNAUT_MODEL = 7874327015886119466L
        const val BOSS_CHANGED = 4098651217391725572L
        const val BOSS_KILLED = 7008460570137472565L
        const val BATTLE_TJR_MODEL = 7735533627899934139L
        const val TEAM_JUGGERNAUT_MODEL = 7295738902766942560L
        const val TEAM_BOSS_CHANGED = 8779532205378268430L
        const val TEAM_BOSS_KILLED = 8018942101821409153L
    }
}
