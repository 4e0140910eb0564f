// Stand-in game server (not the product's server): the hull's ultimate in battle: each user's tank
// charges it over time (at the rate its UltimateCC gives the client) and by the damage it deals; when
// the charge is full the server tells the user's client, whose ultimate button then fires it: the
// server answers with the hull's ultimate kind (the Dictator's: the user's team mates near it are
// inspired) for every client, and the charge starts again from zero.
package standin.server

import alternativa.client.type.IGameObject
import alternativa.resources.resource.ResourceType
import java.util.concurrent.ConcurrentHashMap
import projects.tanks.multiplatform.battlefield.models.ultimate.common.UltimateCC
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.dictator.DictatorUltimateCC
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

/** The ultimate's charge of one tank: the percent at [since] (it grows by the rate from then on), whether the client was told it is full, and how often it was fired. */
private class UltimateCharge {
    var percent = 0f
    var since = System.currentTimeMillis()
    var full = false
    var fired = 0
    /** Counts the charge's changes, so that a scheduled "full" of an older charge does nothing. */
    var changes = 0
}

class StandInUltimates(private val server: StandInServer, private val battles: BattleArea) {

    private val charges = ConcurrentHashMap<StandInTank, UltimateCharge>()

    private val star = server.resources.add(ResourceType.TEXTURE, 0xFFFFE040.toInt())
    private val beam = server.resources.add(ResourceType.TEXTURE, 0xFFFF6020.toInt())
    private val wave = server.resources.add(ResourceType.TEXTURE, 0xFF60C0FF.toInt())
    private val sound = server.resources.add(ResourceType.SOUND, 0)
    /** The placeholder resources the hull's ultimate kind shows. */
    val resources = listOf(star, beam, wave, sound)

    /** The hull's ultimate kind: its model on the hull, with its effect's placeholder art. */
    val hullModels = listOf(DICTATOR_MODEL)
    fun hullData() = listOf(DICTATOR_MODEL to DictatorUltimateCC(sound.sound(), battles.tanks.texture(beam), 1.0, 0.5, battles.tanks.texture(star), battles.tanks.texture(wave), 1000.0))

    /** The tank's ultimate as its client loads it: enabled, charging at [RATE] percent a second. */
    fun cc(tank: StandInTank) = UltimateCC(RATE, isFull(tank), true)

    private fun chargeOf(tank: StandInTank) = charges.getOrPut(tank) { UltimateCharge().also { scheduleFull(tank, it) } }

    /** The charge now, in percent (at most 100). */
    fun percent(tank: StandInTank): Int = chargeOf(tank).let { synchronized(it) { now(it).toInt() } }
    fun isFull(tank: StandInTank) = chargeOf(tank).let { synchronized(it) { it.full } }
    fun fired(tank: StandInTank) = chargeOf(tank).let { synchronized(it) { it.fired } }

    private fun now(charge: UltimateCharge) =
        if (charge.full) FULL else (charge.percent + (System.currentTimeMillis() - charge.since) * RATE / 1000f).coerceAtMost(FULL)

    /** Damage the tank dealt adds to its charge; its client hears the new charge. */
    fun damageDealt(tank: StandInTank, damage: Int) {
        val charge = chargeOf(tank)
        val percent = synchronized(charge) {
            if (charge.full) return
            charge.percent = (now(charge) + damage * PERCENT_A_DAMAGE).coerceAtMost(FULL)
            charge.since = System.currentTimeMillis()
            charge.percent
        }
        if (percent >= FULL) return full(tank, charge)
        toOwner(tank, UPDATE_CHARGE) { int(percent.toInt()) }
        scheduleFull(tank, charge)
    }

    /** Once the charge would be full by the rate alone, the client is told so (unless the charge changed since). */
    private fun scheduleFull(tank: StandInTank, charge: UltimateCharge) {
        if (server.sessionOf(tank.user) == null) return
        val (changes, millis) = synchronized(charge) { ++charge.changes to ((FULL - charge.percent) / RATE * 1000).toLong() }
        battles.later(millis) { if (synchronized(charge) { charge.changes == changes }) full(tank, charge) }
    }

    private fun full(tank: StandInTank, charge: UltimateCharge) {
        synchronized(charge) {
            if (charge.full) return
            charge.full = true
            charge.changes++
        }
        tank.record("has its ultimate charged")
        toOwner(tank, SHOW_CHARGED)
    }

    private fun toOwner(tank: StandInTank, methodId: Long, write: Args.() -> Unit = {}) {
        server.sessionOf(tank.user)?.let { server.send(it, tank.spaceId, tank.id, methodId, write) }
    }

    /** The client fires the ultimate: with a full charge the server uses it (every client sees its effect) and the charge starts again from zero. */
    private fun activate(call: ClientCall) {
        val tank = battles.tanks.tanksOf(call.spaceId).firstOrNull { it.id == call.objectId } ?: return
        call.int()
        val charge = chargeOf(tank)
        synchronized(charge) {
            if (!charge.full) return tank.record("cannot fire its ultimate: charged ${now(charge).toInt()}%")
            charge.full = false
            charge.percent = 0f
            charge.since = System.currentTimeMillis()
            charge.fired++
        }
        val inspired = inspiredBy(tank)
        tank.record("fires its ultimate, inspiring ${inspired.map { it.user.uid }}")
        battles.toAll(tank.spaceId, tank.id, ULTIMATE_USED)
        battles.toAll(tank.spaceId, tank.hull, SHOW_ULTIMATE_USED) { list(inspired.map { ObjectRef(it.id) }, IGameObject::class) }
        scheduleFull(tank, charge)
    }

    /** The Dictator's ultimate inspires the tank's team mates on the field within [INSPIRE_RANGE] (none in a battle without teams). */
    private fun inspiredBy(tank: StandInTank): List<StandInTank> {
        val team = battles.modes.teamOf(tank)
        if (team == BattleTeam.NONE) return emptyList()
        return battles.tanks.tanksOf(tank.spaceId).filter {
            it !== tank && it.alive && battles.modes.teamOf(it) == team && StandInTanks.distance(tank.position, it.position) <= INSPIRE_RANGE
        }
    }

    val methods: Map<Long, (ClientCall) -> Unit> = mapOf(ACTIVATE_ULTIMATE to ::activate)

    companion object {
        const val FULL = 100f
        /** The charge over time, percent a second, and by damage dealt, percent a point of damage (a full hit of the cannon: 25%). */
        const val RATE = 1f
        const val PERCENT_A_DAMAGE = 0.1f
        /** The Dictator's reach, in the client's units (cm). */
        const val INSPIRE_RANGE = 3000f

        // Model ids, from the generated *ModelBase classes.
        const val DICTATOR_MODEL = 6590506277285284269L
        // The client's call (UltimateModelServer) ...
        const val ACTIVATE_ULTIMATE = 4071471891349894925L
        // ... and the server's.
        const val UPDATE_CHARGE = 4831333077268992386L
        const val SHOW_CHARGED = 1518320782248281377L
        const val ULTIMATE_USED = 4834181928072657585L
        const val SHOW_ULTIMATE_USED = 2102265333102715443L
    }
}
