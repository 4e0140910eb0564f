// Stand-in game server (not the product's server): the hull's ultimate in battle: each user's tank
// charges it over time (at the rate its UltimateCC gives the client) and by the damage it deals; when
// the charge is full the server tells the user's client, whose ultimate button then fires it: the
// server answers with the mounted hull's ultimate kind for every client (the Dictator's inspires the
// team mates near it, the Hopper's jumps, the Juggernaut's pushes the enemies near it, the Viking's,
// Hornet's, Paladin's and Mammoth's run their effect for a while, the Hunter's strikes the enemies
// near it after its delay; the Titan's, Wasp's, Ares's and Crusader's put their objects on the field:
// BattleUltimateFacilities.kt), and the charge starts again from zero.
package standin.server

import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.resources.resource.ResourceType
import java.util.concurrent.ConcurrentHashMap
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.aimassist.AimAssistCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.angles.verticals.VerticalAnglesCC
import projects.tanks.multiplatform.battlefield.models.ultimate.common.UltimateCC
import projects.tanks.multiplatform.battlefield.models.ultimate.common.deferred.DeferredOverdriveCC
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.ares.AresUltimateCC
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.dictator.DictatorUltimateCC
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.hopper.HopperUltimateCC
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.hornet.HornetUltimateCC
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.hunter.HunterUltimateCC
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.juggernaut.JuggernautUltimateCC
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.mammoth.MammothUltimateCC
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.paladin.PaladinAuraVisualCC
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.viking.VikingUltimateCC
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

/** The ultimate's charge of one tank: the percent at [since] (it grows by the rate from then on), whether the client was told it is full, and how often it was fired. */
private class UltimateCharge {
    var percent = 0f
    var since = System.currentTimeMillis()
    var full = false
    var fired = 0
    /** Counts the charge's changes, so that a scheduled "full" of an older charge does nothing. */
    var changes = 0
}

/** A hull's ultimate: its models on the hull with their data, and what firing it does for every client (the words say what it did). */
class UltimateKind(val name: String, val models: List<Long>, val data: () -> List<Pair<Long, Any>>, val fire: (StandInTank) -> String)

class StandInUltimates(private val server: StandInServer, private val battles: BattleArea) {

    private val charges = ConcurrentHashMap<StandInTank, UltimateCharge>()

    private val star = server.resources.add(ResourceType.TEXTURE, 0xFFFFE040.toInt())
    private val beam = server.resources.add(ResourceType.TEXTURE, 0xFFFF6020.toInt())
    private val wave = server.resources.add(ResourceType.TEXTURE, 0xFF60C0FF.toInt())
    private val sound = server.resources.add(ResourceType.SOUND, 0)
    /** The placeholder resources the hull's ultimate kind shows. */
    val resources = listOf(star, beam, wave, sound)

    /** The objects the Titan's, Wasp's, Ares's and Crusader's ultimates put on the field. */
    val facilities = StandInFacilities(server, battles, this)

    private fun texture(resource: StandInResource) = battles.tanks.texture(resource)
    private fun sound() = sound.sound()
    private fun toHull(tank: StandInTank, methodId: Long, write: Args.() -> Unit = {}) = battles.toAll(tank.spaceId, tank.hull, methodId, write = write)
    /** After the effect's time the hull's effect ends on every client. */
    private fun lasting(tank: StandInTank, on: Long, off: Long) {
        toHull(tank, on)
        battles.later(EFFECT_MS) { toHull(tank, off) }
    }

    /** The ultimates' kinds, by the garage's hulls that carry them (any other hull carries the Dictator's). */
    private val dictator = UltimateKind("Dictator", listOf(DICTATOR_MODEL), {
        listOf(DICTATOR_MODEL to DictatorUltimateCC(sound(), texture(beam), 1.0, 0.5, texture(star), texture(wave), 1000.0))
    }) { tank ->
        val inspired = near(tank, INSPIRE_RANGE, mates = true)
        toHull(tank, SHOW_ULTIMATE_USED) { list(inspired.map { ObjectRef(it.id) }, IGameObject::class) }
        "inspiring ${inspired.map { it.user.uid }}"
    }
    private val kinds: Map<Long, UltimateKind> = mapOf(
        HULL_HOPPER to UltimateKind("Hopper", listOf(HOPPER_MODEL), { listOf(HOPPER_MODEL to HopperUltimateCC(sound(), 1000f, 0.5f, REACH, texture(wave), 1000.0)) }) { tank ->
            toHull(tank, HOPPER_USED)
            "jumping"
        },
        HULL_JUGGERNAUT to UltimateKind("Juggernaut", listOf(JUGGERNAUT_MODEL), { listOf(JUGGERNAUT_MODEL to JuggernautUltimateCC(sound(), null, null, texture(star))) }) { tank ->
            val pushed = near(tank, REACH, mates = false)
            toHull(tank, JUGGERNAUT_USED) { list(pushed.map { ObjectRef(it.id) }, IGameObject::class) }
            "pushing ${pushed.map { it.user.uid }}"
        },
        HULL_VIKING to UltimateKind("Viking", listOf(VIKING_MODEL), { listOf(VIKING_MODEL to VikingUltimateCC(false, sound(), sound(), sound(), texture(beam), texture(wave))) }) { tank ->
            lasting(tank, VIKING_ON, VIKING_OFF)
            "overheating its weapon for $EFFECT_MS ms"
        },
        HULL_HORNET to UltimateKind("Hornet", listOf(HORNET_MODEL), { listOf(HORNET_MODEL to HornetUltimateCC(false, sound(), texture(wave), sound())) }) { tank ->
            lasting(tank, HORNET_ON, HORNET_OFF)
            "turning its radar on for $EFFECT_MS ms"
        },
        HULL_PALADIN to UltimateKind("Paladin", listOf(PALADIN_MODEL), {
            listOf(PALADIN_MODEL to PaladinAuraVisualCC(sound(), sound(), sound(), texture(beam), texture(star), emptyList(), texture(star), texture(beam), texture(star), texture(wave)))
        }) { tank ->
            val covered = near(tank, REACH, mates = true)
            lasting(tank, PALADIN_ON, PALADIN_OFF)
            covered.forEach { mate -> toHull(tank, PALADIN_COVER) { long(mate.id) } }
            "covering ${covered.map { it.user.uid }} with its aura for $EFFECT_MS ms"
        },
        HULL_MAMMOTH to UltimateKind("Mammoth", listOf(MAMMOTH_MODEL), {
            listOf(MAMMOTH_MODEL to MammothUltimateCC(false, sound(), REACH, sound(), sound(), sound(), sound(), sound(), sound(), texture(star), texture(wave), texture(beam)))
        }) { tank ->
            val damaged = near(tank, REACH, mates = false)
            lasting(tank, MAMMOTH_ON, MAMMOTH_OFF)
            damaged.forEach { enemy -> toHull(tank, MAMMOTH_DAMAGE) { long(enemy.id) } }
            "raising its field for $EFFECT_MS ms, hitting ${damaged.map { it.user.uid }}"
        },
        HULL_HUNTER to UltimateKind("Hunter", listOf(HUNTER_MODEL, DEFERRED_OVERDRIVE_MODEL), {
            listOf(HUNTER_MODEL to HunterUltimateCC(texture(beam), sound(), texture(wave), 100f), DEFERRED_OVERDRIVE_MODEL to DeferredOverdriveCC(sound(), HUNTER_DELAY_MS, sound()))
        }) { tank ->
            toHull(tank, OVERDRIVE_SCHEDULED)
            battles.later(HUNTER_DELAY_MS.toLong()) {
                val struck = near(tank, REACH, mates = false)
                tank.record("strikes ${struck.map { it.user.uid }}")
                toHull(tank, HUNTER_DISPEL) { list(struck.map { Vector3(it.position.x, it.position.y, it.position.z) }, Vector3::class) }
            }
            "striking after $HUNTER_DELAY_MS ms"
        },
        HULL_TITAN to UltimateKind("Titan", emptyList(), { emptyList() }) { tank -> facilities.generator(tank) },
        HULL_WASP to UltimateKind("Wasp", emptyList(), { emptyList() }) { tank -> facilities.bomb(tank) },
        // The Ares's client aims once its delay is over and asks for the shot (ARES_SHOT), which the hull's aiming models serve.
        HULL_ARES to UltimateKind("Ares", listOf(ARES_MODEL, DEFERRED_OVERDRIVE_MODEL, StandInTanks.VERTICAL_AUTO_AIMING_MODEL, StandInTanks.VERTICAL_ANGLES_MODEL,
            StandInTanks.AIM_ASSIST_MODEL), {
            listOf(ARES_MODEL to AresUltimateCC(1f, sound()), DEFERRED_OVERDRIVE_MODEL to DeferredOverdriveCC(sound(), SHELL_DELAY_MS, sound()),
                StandInTanks.VERTICAL_ANGLES_MODEL to VerticalAnglesCC(0.2f, 0.2f), StandInTanks.AIM_ASSIST_MODEL to AimAssistCC(1f, 5))
        }) { tank ->
            toHull(tank, OVERDRIVE_SCHEDULED)
            "aiming for $SHELL_DELAY_MS ms"
        },
        // The Crusader's shell flies at the nearest enemy (or ahead) after its delay; its owner's client reports the tank it hits.
        HULL_CRUSADER to UltimateKind("Crusader", listOf(CRUSADER_HIT_MODEL, DEFERRED_OVERDRIVE_MODEL), {
            listOf(DEFERRED_OVERDRIVE_MODEL to DeferredOverdriveCC(sound(), SHELL_DELAY_MS, sound()))
        }) { tank ->
            toHull(tank, OVERDRIVE_SCHEDULED)
            battles.later(SHELL_DELAY_MS.toLong()) {
                val aim = near(tank, StandInFacilities.SHELL_RANGE, mates = false).minByOrNull { StandInTanks.distance(it.position, tank.position) }
                    ?.let { Vector3(it.position.x - tank.position.x, it.position.y - tank.position.y, 0f) }
                    ?: StandInTanks.spawnOrientation(tank.slot).let { Vector3(-kotlin.math.sin(it.z), kotlin.math.cos(it.z), 0f) }
                tank.record(facilities.shell(tank, aim, ares = false))
            }
            "firing after $SHELL_DELAY_MS ms"
        }
    )

    /** Each tank's ultimate, fixed when its hull is first loaded (the hull mounted in the garage then). */
    private val tankKinds = ConcurrentHashMap<StandInTank, UltimateKind>()
    private val garage get() = server.areas.filterIsInstance<GarageArea>().single()
    fun kindOf(tank: StandInTank): UltimateKind = tankKinds.getOrPut(tank) { kinds[garage.garageOf(tank.user).mounted[ItemViewCategoryEnum.ARMOR]] ?: dictator }

    /** The hull's ultimate kind: its models on the hull, with its effect's placeholder art; a class for each kind, since the client keeps a class's models. */
    fun hullClass(tank: StandInTank) = kindOf(tank).let { kind -> if (kind === dictator) StandInTanks.HULL_CLASS else StandInTanks.HULL_CLASS * 100 + kinds.values.indexOf(kind) + 1 }
    fun hullModels(tank: StandInTank) = kindOf(tank).models
    fun hullData(tank: StandInTank) = kindOf(tank).data()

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
        battles.toAll(tank.spaceId, tank.id, ULTIMATE_USED)
        val kind = kindOf(tank)
        tank.record("fires its ultimate (${kind.name}), ${kind.fire(tank)}")
        scheduleFull(tank, charge)
    }

    /** The Ares's client asks for its shot, aimed where its tank's targeting found. */
    private fun aresShot(call: ClientCall) {
        val tank = battles.tanks.tanksOf(call.spaceId).firstOrNull { it.hull == call.objectId && kindOf(it).name == "Ares" } ?: return
        call.int()
        tank.record(facilities.shell(tank, call.read(Vector3::class), ares = true))
    }

    /** The tanks on the field within [range] of the tank (or of [at]): its team mates (none in a battle without teams), or its enemies (every other tank without teams). */
    fun near(tank: StandInTank, range: Float, mates: Boolean, at: Vector3 = tank.position): List<StandInTank> {
        val team = battles.modes.teamOf(tank)
        if (mates && team == BattleTeam.NONE) return emptyList()
        return battles.tanks.tanksOf(tank.spaceId).filter {
            it !== tank && it.alive && (battles.modes.teamOf(it) == team && team != BattleTeam.NONE) == mates && StandInTanks.distance(at, it.position) <= range
        }
    }

    val methods: Map<Long, (ClientCall) -> Unit> = mapOf(ACTIVATE_ULTIMATE to ::activate, ARES_SHOT to ::aresShot) + facilities.methods

    companion object {
        const val FULL = 100f
        /** The charge over time, percent a second, and by damage dealt, percent a point of damage (a full hit of the cannon: 25%). */
        const val RATE = 1f
        const val PERCENT_A_DAMAGE = 0.1f
        /** The Dictator's reach, in the client's units (cm). */
        const val INSPIRE_RANGE = 3000f
        /** The other ultimates' reach (cm), how long the lasting ones run, and the Hunter's delay before its strike. */
        const val REACH = 2000f
        const val EFFECT_MS = 10_000L
        const val HUNTER_DELAY_MS = 1000
        /** The Ares's and Crusader's delay before their shell flies. */
        const val SHELL_DELAY_MS = 1000

        /** The garage's hulls with the other ultimates (GarageArea lists them). */
        const val HULL_HOPPER = 2101414L
        const val HULL_JUGGERNAUT = 2101415L
        const val HULL_VIKING = 2101416L
        const val HULL_HORNET = 2101417L
        const val HULL_PALADIN = 2101418L
        const val HULL_MAMMOTH = 2101419L
        const val HULL_HUNTER = 2101420L
        const val HULL_TITAN = 2101421L
        const val HULL_WASP = 2101422L
        const val HULL_ARES = 2101423L
        const val HULL_CRUSADER = 2101424L

        // Model ids, from the generated *ModelBase classes.
        const val DICTATOR_MODEL = 6590506277285284269L
        // The client's call (UltimateModelServer) ...
        const val ACTIVATE_ULTIMATE = 4071471891349894925L
        // ... and the server's.
        const val UPDATE_CHARGE = 4831333077268992386L
        const val SHOW_CHARGED = 1518320782248281377L
        const val ULTIMATE_USED = 4834181928072657585L
        const val SHOW_ULTIMATE_USED = 2102265333102715443L
        // The other kinds' models on the hull and their calls.
        const val HOPPER_MODEL = 6668012086939621459L
        const val HOPPER_USED = 8452151303656506419L
        const val JUGGERNAUT_MODEL = 887431150717814637L
        const val JUGGERNAUT_USED = 4156122388939760755L
        const val VIKING_MODEL = 7551602984488625261L
        const val VIKING_ON = 8914117039835924034L
        const val VIKING_OFF = 7174729688535406819L
        const val HORNET_MODEL = 7214131179703676563L
        const val HORNET_ON = 3309025598583214085L
        const val HORNET_OFF = 8100670886177672915L
        const val PALADIN_MODEL = 4658911146867546991L
        const val PALADIN_ON = 1998557068281182363L
        const val PALADIN_OFF = 6615036895587998551L
        const val PALADIN_COVER = 8395271889925905765L
        const val MAMMOTH_MODEL = 1997576349992148053L
        const val MAMMOTH_ON = 8201829668071386439L
        const val MAMMOTH_OFF = 3903010729664928358L
        const val MAMMOTH_DAMAGE = 7938704650169182732L
        const val HUNTER_MODEL = 4406836274649365203L
        const val HUNTER_DISPEL = 5434548773962141259L
        const val DEFERRED_OVERDRIVE_MODEL = 2660691061343351669L
        const val OVERDRIVE_SCHEDULED = 89262871869978720L
        const val ARES_MODEL = 1500120709087433677L
        const val ARES_SHOT = 8656207098078662791L
        const val CRUSADER_HIT_MODEL = 8963009845988972279L
    }
}
