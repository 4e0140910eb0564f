// Stand-in game server (not the product's server): the objects that some hulls' ultimates put on a battle's
// field (facilities, each with its owner's tank, team, place and zone): the Titan's shield generator, which
// covers its owner and the team mates within its reach while it stands (tanks driving in or out are covered or
// uncovered); the Wasp's bomb, which goes off after its countdown and strikes the enemies within its reach; and
// the Ares's and Crusader's shells, which fly from the tank where it aims and explode where they reach an enemy
// (the Crusader's also where its owner's client says it hit a tank), striking the enemies near. Each is loaded
// into every client's battle space, and unloaded when it is done; what it does goes to a client only once that
// client has loaded it.
package standin.server

import alternativa.math.Vector3
import alternativa.resources.resource.ResourceType
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.client.type.IGameObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.facilities.facillity.FacilitySphericalZoneCC
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.facilities.facillity.common.CommonFacilityCC
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby.explosion.BallExplosionCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.splash.SplashParams
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.ares.shell.AresUltimateProjectileCC
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.crusader.shell.CrusaderUltimateProjectileCC
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.titan.generator.TitanUltimateGeneratorCC
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.wasp.bomb.WaspUltimateBombCC
import projects.tanks.multiplatform.battlefield.types.DamageType

/** A facility on a battle's field: its object, its kind's name, its owner's tank and where it stands; the tanks a generator covers. */
class StandInFacility(val id: Long, val kind: String, val owner: StandInTank, val position: Vector3) {
    @Volatile var covered: Set<Long> = emptySet()
    /** A bomb that went off or a shell that exploded. */
    @Volatile var done = false
    /** The clients it was loaded into: those that have it, and for those still loading it what waits until they have. */
    val loaded: MutableSet<StandInSession> = ConcurrentHashMap.newKeySet()
    val waiting = ConcurrentHashMap<StandInSession, MutableList<() -> Unit>>()
}

class StandInFacilities(private val server: StandInServer, private val battles: BattleArea, private val ultimates: StandInUltimates) {

    private val nextId = AtomicLong(1)
    val facilities = CopyOnWriteArrayList<StandInFacility>()

    private val body3ds = battles.tanks.part(0xFFB0B0FF.toInt(), box("facility", 40f, 40f, 0f, 60f))
    private val dome3ds = battles.tanks.part(0xFF60C0FF.toInt(), box("dome", 100f, 100f, -100f, 100f))
    private val green = server.resources.add(ResourceType.TEXTURE, 0xFF30B040.toInt())
    private val red = server.resources.add(ResourceType.TEXTURE, 0xFFD03030.toInt())
    private val blue = server.resources.add(ResourceType.TEXTURE, 0xFF3050D0.toInt())
    private val frames = server.resources.add(ResourceType.MULTIFRAME_TEXTURE, 0xFFFFA040.toInt())
    private val sound = server.resources.add(ResourceType.SOUND, 0)
    private val resources = listOf(body3ds, dome3ds, green, red, blue, frames, sound)

    private fun texture(resource: StandInResource) = battles.tanks.texture(resource)
    private fun multiframe() = MultiframeTextureResource(frames.info(), NoResourceData)
    private fun sound() = sound.sound()
    private fun toFacility(facility: StandInFacility, methodId: Long, write: Args.() -> Unit = {}) =
        toClients(facility) { server.send(it, facility.owner.spaceId, facility.id, methodId, write = write) }

    /** Runs [send] for each client of the battle that the facility was loaded into: now if it has it, else once it has loaded it. */
    private fun toClients(facility: StandInFacility, send: (StandInSession) -> Unit) = sessions(facility.owner.spaceId).forEach { session ->
        val waiting = facility.waiting[session]
        if (waiting != null) waiting += { send(session) } else if (session in facility.loaded) send(session)
    }
    private fun sessions(spaceId: Long) = battles.battles[spaceId]?.users.orEmpty().mapNotNull { server.sessionOf(it) }.filter { it.spaces.containsKey(spaceId) }
    private fun Vector3.copy() = Vector3(x, y, z)
    private fun List<StandInTank>.uids() = map { it.user.uid }

    /** Puts the facility on every client's field (its zone of [radius]); [then] runs for each client once it is loaded there. */
    private fun put(owner: StandInTank, kind: String, classId: Long, models: List<Long>, data: List<Pair<Long, Any>>, radius: Float,
                    at: Vector3 = owner.position, then: (StandInSession, StandInFacility) -> Unit = { _, _ -> }): StandInFacility {
        val facility = StandInFacility(owner.spaceId + FACILITIES + nextId.getAndIncrement(), kind, owner, at.copy())
        facilities += facility
        val item = SpaceObject(facility.id, classId, listOf(COMMON_FACILITY_MODEL, SPHERICAL_ZONE_MODEL) + models, listOf(
            COMMON_FACILITY_MODEL to CommonFacilityCC(Tanks3DSResource(body3ds.info(), NoResourceData), battles.modes.teamOf(owner), texture(blue), Vector3(),
                owner.id, facility.position.copy(), Vector3(), false, false),
            SPHERICAL_ZONE_MODEL to FacilitySphericalZoneCC(0f, radius)
        ) + data, resources)
        sessions(owner.spaceId).forEach { session ->
            facility.waiting[session] = mutableListOf()
            server.load(session, owner.spaceId, listOf(item)) {
                then(session, facility)
                facility.loaded += session
                facility.waiting.remove(session)?.forEach { it() }
            }
        }
        return facility
    }

    private fun remove(facility: StandInFacility) {
        facilities -= facility
        toClients(facility) { server.unload(it, facility.owner.spaceId, listOf(facility.id)) }
    }

    /** The Titan's generator where the tank stands: it covers the owner and its team mates within its reach until it goes. */
    fun generator(tank: StandInTank): String {
        val covered = covering(tank, tank.position)
        val generator = put(tank, "generator", GENERATOR_CLASS, listOf(GENERATOR_MODEL), listOf(GENERATOR_MODEL to TitanUltimateGeneratorCC().apply {
            blueCell = texture(blue); blueRay = texture(blue); blueRayTip = texture(blue); blueSimpleShield = texture(blue); blueSphere = multiframe()
            cell = texture(blue); coveredTanksIds = covered.map { it.id }
            generatorActivationSound = sound(); generatorDeactivationSound = sound(); generatorLoopSound = sound()
            generatorTeam = battles.modes.teamOf(tank); geosphere = Tanks3DSResource(dome3ds.info(), NoResourceData)
            greenCell = texture(green); greenRay = texture(green); greenRayTip = texture(green); greenSimpleShield = texture(green); greenSphere = multiframe()
            ray = texture(blue); rayTip = texture(blue); redCell = texture(red); redRay = texture(red); redRayTip = texture(red); redSimpleShield = texture(red)
            redSphere = multiframe(); shieldOffSound = sound(); shieldOnSound = sound(); simpleShield = texture(blue); sphere = multiframe()
            zoneRadiusFakeReducing = 0.5f
        }), GENERATOR_REACH)
        generator.covered = covered.map { it.id }.toSet()
        val check = battles.every(CHECK_MS) { cover(generator) }
        battles.later(StandInUltimates.EFFECT_MS) {
            check.cancel(false)
            remove(generator)
            tank.record("loses its shield generator")
        }
        return "putting a shield generator for ${StandInUltimates.EFFECT_MS} ms, covering ${covered.uids()}"
    }

    /** The owner and its team mates on the field within the generator's reach. */
    private fun covering(owner: StandInTank, at: Vector3) = (listOf(owner) + ultimates.near(owner, GENERATOR_REACH, mates = true, at = at))
        .filter { it.alive && StandInTanks.distance(it.position, at) <= GENERATOR_REACH }

    /** Tanks that drove into the generator's reach are covered on every client, those that left it uncovered. */
    private fun cover(generator: StandInFacility) {
        val now = covering(generator.owner, generator.position).map { it.id }.toSet()
        (now - generator.covered).forEach { id -> toFacility(generator, COVER_TANK) { long(id) } }
        (generator.covered - now).forEach { id -> toFacility(generator, UNCOVER_TANK) { long(id); boolean(false) } }
        if (now != generator.covered) generator.owner.record("covers ${battles.tanks.tanksOf(generator.owner.spaceId).filter { it.id in now }.uids()} with its shield generator")
        generator.covered = now
    }

    /** The Wasp's bomb where the tank stands: after its countdown it goes off on every client, and the enemies within its reach take its damage. */
    fun bomb(tank: StandInTank): String {
        val bomb = put(tank, "bomb", BOMB_CLASS, listOf(BOMB_MODEL), listOf(BOMB_MODEL to WaspUltimateBombCC(sound(), sound(), multiframe(), texture(red), multiframe(),
            texture(red), texture(green), texture(blue), sound(), texture(blue), BOMB_MS)), BOMB_REACH)
        battles.later(BOMB_MS.toLong()) {
            bomb.done = true
            toFacility(bomb, BANG)
            val struck = ultimates.near(tank, BOMB_REACH, mates = false, at = bomb.position)
            tank.record("sets off its bomb, striking ${struck.uids()}")
            struck.forEach { battles.tanks.damage(tank, it, BOMB_DAMAGE, DamageType.BOMB) }
            battles.later(GONE_MS) { remove(bomb) }
        }
        return "putting a bomb that goes off in $BOMB_MS ms"
    }

    /**
     * A shell of the Ares or the Crusader, fired from the tank along [direction]: it flies to the first enemy within
     * [SHELL_HIT_REACH] of its path (or [SHELL_RANGE] on), shown by every client, and explodes there.
     */
    fun shell(tank: StandInTank, direction: Vector3, ares: Boolean): String {
        val start = tank.position.copy().apply { z += SHELL_HEIGHT }
        val length = direction.length().takeIf { it > 0f } ?: 1f
        val along = Vector3(direction.x / length, direction.y / length, direction.z / length)
        val reach = ultimates.near(tank, SHELL_RANGE, mates = false, at = start).map { enemy ->
            val t = (enemy.position.x - start.x) * along.x + (enemy.position.y - start.y) * along.y + (enemy.position.z - start.z) * along.z
            val closest = Vector3(start.x + along.x * t, start.y + along.y * t, start.z + along.z * t)
            t to StandInTanks.distance(closest, enemy.position)
        }.filter { (t, off) -> t > 0f && off <= SHELL_HIT_REACH }.minOfOrNull { it.first } ?: SHELL_RANGE
        val end = Vector3(start.x + along.x * reach, start.y + along.y * reach, start.z + along.z * reach)
        val splash = SplashParams(criticalSplashDamageRadius = 1f, firstDiminutionSplashDamagePercent = 50f, minSplashDamagePercent = 20f,
            radiusOfFirstDiminutionSplashDamage = 3f, radiusOfMaxSplashDamage = 2f, splashDamageRadius = SHELL_SPLASH / 100f, splashImpactForce = 1f)
        val data = if (ares) ARES_SHELL_MODEL to AresUltimateProjectileCC().apply {
            damageSound = sound(); explosionSound = sound(); flightSound = sound(); healSound = sound(); hitZoneRadius = SHELL_SPLASH
            lightningTexture = texture(blue); noiseTexture = texture(blue); simplifiedDamageHitTexture = texture(red); simplifiedExplosionTexture = multiframe()
            simplifiedHealHitTexture = texture(green); simplifiedLightingSFXEntity = battles.tanks.lighting("ares_projectile_explosion")
            simplifiedProjectileResource = multiframe(); simplifiedShockWaveTexture = multiframe(); speed = SHELL_SPEED; splashParams = splash
        } else CRUSADER_SHELL_MODEL to CrusaderUltimateProjectileCC().apply {
            explosionSound = sound(); flightSound = sound(); shellRadius = 0.3f; simplifiedExplosionTexture = multiframe()
            simplifiedLightingSFXEntity = battles.tanks.lighting("crusader_projectile_explosion"); simplifiedProjectileResource = multiframe()
            simplifiedShockWaveTexture = multiframe(); speed = SHELL_SPEED; splashParams = splash
        }
        // Loaded without its path, the shell flies once its client has it: the owner's client then shows the shot too.
        val shell = put(tank, if (ares) "Ares shell" else "Crusader shell", if (ares) ARES_SHELL_CLASS else CRUSADER_SHELL_CLASS, listOf(BALL_EXPLOSION_MODEL, data.first),
            listOf(BALL_EXPLOSION_MODEL to BallExplosionCC(sound(), multiframe(), battles.tanks.lighting("ball_explosion"), multiframe()), data), SHELL_SPLASH, start) { session, shell ->
            server.send(session, tank.spaceId, shell.id, if (ares) ARES_SHOOT else CRUSADER_SHOOT) { value(start); value(end) }
        }
        battles.later((reach / (SHELL_SPEED * 100f) * 1000f).toLong()) { explode(shell, end) }
        return "firing a shell at (%.0f, %.0f, %.0f)".format(end.x, end.y, end.z)
    }

    /** The shell explodes on every client (the Ares's discharges at the tanks it strikes first), and the enemies within its splash take its damage. */
    private fun explode(shell: StandInFacility, at: Vector3) {
        if (shell.done) return
        shell.done = true
        val struck = ultimates.near(shell.owner, SHELL_SPLASH, mates = false, at = at)
        val ares = shell.kind.startsWith("Ares")
        if (ares) toFacility(shell, ARES_DAMAGE_DISCHARGE) { list(struck.map { it.id }, Long::class) }
        toFacility(shell, if (ares) ARES_EXPLODE else CRUSADER_EXPLODE) { value(at) }
        shell.owner.record("explodes its ${shell.kind}, striking ${struck.uids()}")
        struck.forEach { battles.tanks.damage(shell.owner, it, SHELL_DAMAGE, if (ares) DamageType.CHAOS_ARES_PROJECTILE_EXPLOSION else DamageType.CHAOS_CRUSADER_PROJECTILE_EXPLOSION) }
        battles.later(GONE_MS) { remove(shell) }
    }

    /** The Crusader's owner's client says its shell hit a tank: it explodes there. */
    private fun crusaderHit(call: ClientCall) {
        val shell = facilities.firstOrNull { it.id == call.read(IGameObject::class).id && it.owner.user === call.user } ?: return
        call.int()
        call.read(IGameObject::class)
        call.read(Vector3::class)
        explode(shell, call.read(Vector3::class))
    }

    val methods: Map<Long, (ClientCall) -> Unit> = mapOf(CRUSADER_HIT to ::crusaderHit)

    companion object {
        /** The facilities' objects of a battle: from this offset from the battle's space id on. */
        const val FACILITIES = 1000L
        const val GENERATOR_CLASS = 3630L
        const val BOMB_CLASS = 3631L
        const val ARES_SHELL_CLASS = 3632L
        const val CRUSADER_SHELL_CLASS = 3633L

        /** The generator's reach (cm) and how often it looks for tanks coming or going. */
        const val GENERATOR_REACH = 2000f
        const val CHECK_MS = 250L
        /** The bomb's countdown, reach (cm) and damage. */
        const val BOMB_MS = 3000
        const val BOMB_REACH = 2000f
        const val BOMB_DAMAGE = 600
        /** The shells' height over the tank, range, reach off their path and splash (cm), speed (m/s) and damage. */
        const val SHELL_HEIGHT = 100f
        const val SHELL_RANGE = 6000f
        const val SHELL_HIT_REACH = 300f
        const val SHELL_SPLASH = 500f
        const val SHELL_SPEED = 50f
        const val SHELL_DAMAGE = 500
        /** How long an exploded facility stays, so that every client plays its end. */
        const val GONE_MS = 1000L

        // Model and method ids, from the generated *ModelBase and *ModelServer classes.
        const val COMMON_FACILITY_MODEL = 5242494537362061802L
        const val SPHERICAL_ZONE_MODEL = 2464705242400585109L
        const val BALL_EXPLOSION_MODEL = 2269636304551395302L
        const val GENERATOR_MODEL = 8738779591519195597L
        const val COVER_TANK = 3259573107349950777L
        const val UNCOVER_TANK = 3482025423529525056L
        const val BOMB_MODEL = 3137250957878113145L
        const val BANG = 1725571201046733716L
        const val ARES_SHELL_MODEL = 7899544742191273818L
        const val ARES_SHOOT = 2763115404716449924L
        const val ARES_DAMAGE_DISCHARGE = 5536793758712801336L
        const val ARES_EXPLODE = 977242693633208314L
        const val CRUSADER_SHELL_MODEL = 238501802775982054L
        const val CRUSADER_SHOOT = 6817243902576697668L
        const val CRUSADER_EXPLODE = 2777244197349482694L
        const val CRUSADER_HIT = 5079950277195505395L
    }
}
