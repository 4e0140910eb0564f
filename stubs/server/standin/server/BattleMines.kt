// Stand-in game server (not the product's server): mines in battle. A used mine supply puts a mine where
// the user's tank stands, for every client of the battle (the battle object's BattleMinesModel); after its
// arming time it is armed, and the first tank other than its owner's (in team battles, an enemy's) that
// comes within its reach sets it off: every client sees it explode and the tank takes its damage (a kill
// for the mine's owner at zero health). `server mine-explode [UID]` sets off UID's oldest armed mine under
// the nearest other tank; `server mines` lists the mines.
package standin.server

import alternativa.math.Vector3
import alternativa.resources.resource.ResourceType
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.Tanks3DSResource
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicLong
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.mine.BattleMineCC
import projects.tanks.multiplatform.battlefield.types.DamageType
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

/** A mine on a battle's field: its owner's tank, where it lies and whether it is armed. */
class StandInMine(val id: Long, val owner: StandInTank, val position: Vector3) {
    @Volatile var armed = false
}

class StandInMines(private val server: StandInServer, private val battles: BattleArea) {

    private val mines = CopyOnWriteArrayList<StandInMine>()
    private val nextId = AtomicLong(1)
    /** The check for tanks touching armed mines, running while any mine lies on a field. */
    private var touchCheck: ScheduledFuture<*>? = null

    private val mine3ds = battles.tanks.part(0xFF39B54A.toInt(), box("mine", 30f, 30f, 0f, 10f))
    private val red = server.resources.add(ResourceType.TEXTURE, 0xFFD03030.toInt())
    private val blue = server.resources.add(ResourceType.TEXTURE, 0xFF3050D0.toInt())
    private val green = server.resources.add(ResourceType.TEXTURE, 0xFF30B040.toInt())
    private val blast = server.resources.add(ResourceType.MULTIFRAME_TEXTURE, 0xFFFF8800.toInt())
    private val sound = server.resources.add(ResourceType.SOUND, 0)
    val resources = listOf(mine3ds, red, blue, green, blast, sound)

    /** The mines' model on the battle object, unless the mode's models carry it already (CTF's bases do). */
    fun models(battle: StandInBattle) = if (MINES_MODEL in battles.modes.models(battle)) emptyList() else listOf(MINES_MODEL)
    fun data(battle: StandInBattle): List<Pair<Long, Any>> = if (MINES_MODEL in battles.modes.models(battle)) emptyList() else listOf(MINES_MODEL to BattleMineCC(
        sound.sound(), ARM_MS, emptyList(), battles.tanks.texture(blue), sound.sound(), battles.tanks.texture(red), battles.tanks.texture(red), sound.sound(),
        5000f, battles.tanks.texture(green), multiframe(), 1000f, multiframe(), 500f, Tanks3DSResource(mine3ds.info(), NoResourceData), 1000f, REACH, battles.tanks.texture(red), 50f))

    private fun multiframe() = MultiframeTextureResource(blast.info(), NoResourceData)
    private fun toBattle(spaceId: Long, methodId: Long, write: Args.() -> Unit) = battles.toAll(spaceId, spaceId + BattleArea.BATTLEFIELD, methodId, write = write)

    /** The tank puts a mine where it stands; every client shows it, and it is armed after [ARM_MS]. */
    fun put(tank: StandInTank) {
        val mine = StandInMine(nextId.getAndIncrement(), tank, tank.position.let { Vector3(it.x, it.y, it.z) })
        mines += mine
        tank.record("puts mine ${mine.id} at (%.0f, %.0f, %.0f)".format(mine.position.x, mine.position.y, mine.position.z))
        toBattle(tank.spaceId, PUT_MINE) { long(mine.id); value(mine.position.x); value(mine.position.y); value(mine.position.z); long(tank.id) }
        battles.later(ARM_MS.toLong()) {
            if (mine !in mines) return@later
            mine.armed = true
            toBattle(tank.spaceId, ACTIVATE_MINE) { long(mine.id) }
        }
        if (touchCheck == null) touchCheck = battles.every(TOUCH_CHECK_MS) { checkTouches() }
    }

    /** The tanks that may set off the mine: on the field, not its owner, and not of the owner's team. */
    private fun targets(mine: StandInMine): List<StandInTank> {
        val team = battles.modes.teamOf(mine.owner)
        return battles.tanks.tanksOf(mine.owner.spaceId).filter { it !== mine.owner && it.alive && (team == BattleTeam.NONE || battles.modes.teamOf(it) != team) }
    }

    private fun checkTouches() {
        for (mine in mines.filter { it.armed }) {
            targets(mine).firstOrNull { StandInTanks.distance(it.position, mine.position) <= REACH + TANK_REACH }?.let { explode(mine, it) }
        }
        if (mines.isEmpty()) touchCheck = touchCheck?.let { it.cancel(false); null }
    }

    /** The mine goes off under the tank: every client sees it, and the tank takes its damage from the mine's owner. */
    private fun explode(mine: StandInMine, target: StandInTank): String {
        mines -= mine
        toBattle(mine.owner.spaceId, EXPLODE_MINE) { long(mine.id); long(target.id); boolean(false) }
        battles.tanks.damage(mine.owner, target, DAMAGE, DamageType.MINE)
        return "mine ${mine.id} of ${mine.owner.user.uid} explodes under ${target.user.uid}: ${target.user.uid} has ${target.health}"
    }

    /** The mines on each battle's field. */
    fun minesOf(spaceId: Long) = mines.filter { it.owner.spaceId == spaceId }

    val commands: Map<String, (List<String>) -> String> = mapOf(
        "mine-explode" to { words ->
            val uid = words.firstOrNull() ?: StandInState.SEEDED_UID
            val mine = mines.firstOrNull { it.armed && it.owner.user.uid == uid } ?: error("$uid has no armed mine")
            val target = targets(mine).minByOrNull { StandInTanks.distance(it.position, mine.position) } ?: error("no tank to set it off")
            explode(mine, target)
        },
        "mines" to { _ ->
            mines.joinToString("\n") { "mine ${it.id} of ${it.owner.user.uid} in battle ${it.owner.spaceId} at (%.0f, %.0f, %.0f), %s".format(
                it.position.x, it.position.y, it.position.z, if (it.armed) "armed" else "arming") }.ifEmpty { "no mines" }
        }
    )

    companion object {
        /** The mine's arming time, its reach and a tank's own reach (cm), and its damage. */
        const val ARM_MS = 1000
        const val REACH = 100f
        const val TANK_REACH = 200f
        const val DAMAGE = 400
        const val TOUCH_CHECK_MS = 200L

        // Model and method ids, from the generated BattleMinesModelBase.
        const val MINES_MODEL = 2057320715890332864L
        const val PUT_MINE = 4854122610453716941L
        const val ACTIVATE_MINE = 4684924965644046597L
        const val EXPLODE_MINE = 6692915066613838049L
    }
}
