// Stand-in game server (not the product's server): the weapons of the battle's tanks besides the
// Smoky-type cannon (BattleTanks.kt). A user's tank carries the turret mounted in the garage when the
// battle's tanks load: its weapon object has that weapon's models and data (placeholder parts and
// effects in one colour), and the answers to that weapon's calls (shots passed on to the other
// clients of the battle, hits taking the weapon's damage on the server) are computed here.
package standin.server

import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.resources.resource.ResourceType
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.Tanks3DSResource
import java.util.concurrent.ConcurrentHashMap
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.firebird.FlameThrowingSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.freeze.FreezeSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightEffectItem
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingEffectEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.railgun.RailgunShootSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.thunder.ThunderShootSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.twins.TwinsShootSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.aimassist.AimAssistCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.angles.verticals.VerticalAnglesCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.common.WeaponCommonCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.flamethrower.FlameThrowerCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.freeze.FreezeCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.railgun.RailgunCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shot.discrete.ShotCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.splash.SplashCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.streamweapon.StreamWeaponCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.thunder.ThunderCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.turret.RotatingTurretCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.twins.TwinsCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.weakening.WeaponWeakeningCC
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretControlType
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretStateCommand
import projects.tanks.multiplatform.battlefield.types.DamageType
import projects.tanks.multiplatform.garage.models.item.lodlevel.LodLevelCC
import projects.tanks.multiplatform.garage.models.item.lodlevel.LodType
import projects.tanks.multiplatform.garage.models.item.object3ds.Object3DSCC
import standin.server.StandInTanks.Companion.AIM_ASSIST_MODEL
import standin.server.StandInTanks.Companion.DISCRETE_SHOT_MODEL
import standin.server.StandInTanks.Companion.OBJECT_3DS_MODEL
import standin.server.StandInTanks.Companion.ROTATING_TURRET_MODEL
import standin.server.StandInTanks.Companion.SPLASH_MODEL
import standin.server.StandInTanks.Companion.VERTICAL_ANGLES_MODEL
import standin.server.StandInTanks.Companion.VERTICAL_AUTO_AIMING_MODEL
import standin.server.StandInTanks.Companion.WEAKENING_MODEL
import standin.server.StandInTanks.Companion.WEAPON_COMMON_MODEL

/** A weapon the garage sells as a turret: its item, its damage a hit (a stream weapon's a tick) and kind, its part, and its own models with their data. */
class StandInWeapon(val item: Long, val name: String, val damage: Int, val type: DamageType, val part: StandInResource, val data: List<Pair<Long, Any>>, val models: List<Long> = emptyList())

class StandInWeapons(private val server: StandInServer, private val battles: BattleArea) {
    private val tanks get() = battles.tanks
    private val garage get() = server.areas.filterIsInstance<GarageArea>().single()
    private val resources = server.resources
    private val texture = resources.add(ResourceType.TEXTURE, 0xFFFFD000.toInt())
    private val mark = resources.add(ResourceType.TEXTURE, 0xFF303030.toInt())
    private val frames = resources.add(ResourceType.MULTIFRAME_TEXTURE, 0xFF40C0FF.toInt())
    private val sound = resources.add(ResourceType.SOUND, 0)
    private val shell3ds = tanks.part(0xFFFFE080.toInt(), box("shell", 5f, 10f, 0f, 10f))
    private fun turret(color: Int, muzzles: Int = 1) = tanks.part(color, box("turret", 80f, 120f, 0f, 60f), box("fmnt", 1f, 1f, 60f, 62f),
        *Array(muzzles) { box("muzzle${it + 1}", 1f, 1f, 30f, 32f) })

    private fun tex() = tanks.texture(texture)
    private fun frames() = MultiframeTextureResource(frames.info(), NoResourceData)
    private fun sound() = sound.sound()
    private fun lighting(vararg effects: String) = LightingSFXEntity(effects.map { LightingEffectEntity(it, listOf(LightEffectItem(100f, 500f, "0x40C0FF", 1f, 0f, 0, 0f))) })
    private fun shell() = Tanks3DSResource(shell3ds.info(), NoResourceData)

    /** The weapons by their garage item; the cannon (and any item not here) is BattleTanks' own. */
    val weapons: Map<Long, StandInWeapon> = listOf(
        StandInWeapon(GarageArea.WEAPON_TWIN, "Twins", 120, DamageType.TWINS, turret(0xFF8A6BB0.toInt(), 2), listOf(
            TWINS_MODEL to TwinsCC(0.1f, 80f),
            TWINS_SFX_MODEL to TwinsShootSFXCC(sound(), frames(), tex(), lighting("shot", "bullet", "hit"), tex(), null, sound(), frames()),
            DISCRETE_SHOT_MODEL to ShotCC(500)
        ), listOf(SPLASH_MODEL)),
        StandInWeapon(GarageArea.WEAPON_RAILGUN, "Railgun", 400, DamageType.RAILGUN, turret(0xFF3A6EA5.toInt()), listOf(
            RAILGUN_MODEL to RailgunCC(1000, 0.5f),
            RAILGUN_SFX_MODEL to RailgunShootSFXCC(tex(), tex(), tex(), tex(), lighting("charge", "shot", "hit", "rail"), frames(), frames(), sound(), tex(), frames(), tex()),
            DISCRETE_SHOT_MODEL to ShotCC(3000)
        )),
        StandInWeapon(GarageArea.WEAPON_THUNDER, "Thunder", 300, DamageType.THUNDER, turret(0xFFA04030.toInt()), listOf(
            THUNDER_MODEL to ThunderCC(false, 0.1f, StandInTanks.SHOT_RANGE, 100f),
            THUNDER_SFX_MODEL to ThunderShootSFXCC(tex(), tex(), tex(), tex(), 300f, sound(), frames(), lighting("shot", "hit", "shell"), shell(), sound(), tex(), tex(), sound()),
            DISCRETE_SHOT_MODEL to ShotCC(2000),
            SPLASH_MODEL to SplashCC(100f, SPLASH_MIN_PERCENT, SPLASH_FULL_RADIUS, SPLASH_RADIUS)
        )),
        StandInWeapon(GarageArea.WEAPON_FLAMETHROWER, "Flamethrower", 25, DamageType.FIREBIRD, turret(0xFFD06020.toInt()), listOf(
            FLAMETHROWER_MODEL to FlameThrowerCC(0.5f, 20f),
            FLAMETHROWER_SFX_MODEL to FlameThrowingSFXCC(tex(), frames(), sound(), lighting("start", "loop", "startFire", "loopFire"), frames()),
            STREAM_WEAPON_MODEL to StreamWeaponCC(1000, 1f, 0.2f, 0.25f, 250f)
        )),
        StandInWeapon(GarageArea.WEAPON_FREEZE, "Freeze", 20, DamageType.FREEZE, turret(0xFF60B0E0.toInt()), listOf(
            FREEZE_MODEL to FreezeCC(0.5f, 20f),
            FREEZE_SFX_MODEL to FreezeSFXCC(tex(), lighting("start", "loop", "startFire", "loopFire"), 10f, frames(), frames(), sound()),
            STREAM_WEAPON_MODEL to StreamWeaponCC(1000, 1f, 0.2f, 0.25f, 250f)
        ))
    ).associateBy { it.item }

    /** The weapon each tank carries: the one mounted when its battle's tanks first loaded. */
    private val carried = ConcurrentHashMap<StandInTank, StandInWeapon>()

    fun weaponOf(tank: StandInTank): StandInWeapon? = carried[tank]
        ?: weapons[garage.garageOf(tank.user).mounted[projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum.WEAPON]]?.also { carried[tank] = it }

    /** The tank's weapon object, when it carries one of these weapons. */
    fun weaponObject(tank: StandInTank): SpaceObject? = weaponOf(tank)?.let { weapon ->
        val data = listOf(
            ROTATING_TURRET_MODEL to RotatingTurretCC(TurretStateCommand(0f, TurretControlType.ROTATION_DIRECTION, tank.turret, 0)),
            WEAPON_COMMON_MODEL to WeaponCommonCC(0, false, 5000f, 0f, 0f, 2f, sound(), 1.5f),
            OBJECT_3DS_MODEL to Object3DSCC(listOf(LodLevelCC(LodType.HIGH_DETAILS, weapon.part.id))),
            VERTICAL_ANGLES_MODEL to VerticalAnglesCC(0.2f, 0.2f),
            AIM_ASSIST_MODEL to AimAssistCC(1f, 5),
            WEAKENING_MODEL to WeaponWeakeningCC(StandInTanks.FULL_DAMAGE_RANGE, StandInTanks.MIN_DAMAGE_PERCENT, StandInTanks.SHOT_RANGE)
        ) + weapon.data
        SpaceObject(tank.weapon, StandInTanks.WEAPON_CLASS * 100 + weapons.values.indexOf(weapon), (data.map { it.first } + VERTICAL_AUTO_AIMING_MODEL + weapon.models).distinct(), data,
            listOf(texture, mark, frames, sound, shell3ds, weapon.part))
    }

    /** The tank whose weapon a call came to. */
    private fun shooterOf(call: ClientCall): StandInTank? = tanks.tanksOf(call.spaceId).firstOrNull { it.weapon == call.objectId }

    private fun targetOf(call: ClientCall, target: IGameObject) = tanks.tanksOf(call.spaceId).firstOrNull { it.id == target.id }

    /** A shot heard from the shooter's client: counted, and passed on to the battle's other clients. */
    private fun fired(call: ClientCall, shooter: StandInTank, methodId: Long, what: String, write: Args.() -> Unit) {
        shooter.shots++
        shooter.record(what)
        battles.toAll(call.spaceId, shooter.weapon, methodId, except = call.session, write = write)
    }

    /** Hits the shooter's client reports: each target takes the weapon's damage (a discrete shot's less with the distance). */
    private fun hits(shooter: StandInTank, targets: List<StandInTank>, at: List<Vector3>, byDistance: Boolean = true) {
        val weapon = weaponOf(shooter) ?: return
        targets.forEachIndexed { i, target ->
            val point = at.getOrElse(i) { target.position }
            val damage = if (byDistance) weapon.damage * StandInTanks.damageAt(StandInTanks.distance(shooter.position, point) / 100f) / StandInTanks.DAMAGE else weapon.damage
            tanks.damage(shooter, target, damage, weapon.type)
        }
    }

    /** A splash weapon's explosion at a point: each tank within the splash radius (but the one hit directly) takes damage falling off past the full radius. */
    private fun splash(shooter: StandInTank, at: Vector3, direct: StandInTank?) {
        val weapon = weaponOf(shooter) ?: return
        tanks.tanksOf(shooter.spaceId).filter { it !== direct && it.alive }.forEach { tank ->
            val metres = StandInTanks.distance(tank.position, at) / 100f
            if (metres > SPLASH_RADIUS) return@forEach
            val percent = if (metres <= SPLASH_FULL_RADIUS) 100f
                else 100f - (100f - SPLASH_MIN_PERCENT) * (metres - SPLASH_FULL_RADIUS) / (SPLASH_RADIUS - SPLASH_FULL_RADIUS)
            tanks.damage(shooter, tank, (weapon.damage * percent / 100f).toInt(), weapon.type)
        }
    }

    /** Answers to the weapons' calls, by method id (their *ModelServer classes' ids). */
    val methods: Map<Long, (ClientCall) -> Unit> = mapOf<Long, (ClientCall) -> Unit>(
        TWINS_FIRE_COMMAND to { call ->
            shooterOf(call)?.let { shooter ->
                call.int()
                val barrel = call.read(Byte::class)
                val shot = call.int()
                val direction = call.read(Vector3::class)
                fired(call, shooter, TWINS_FIRE, "fires shot $shot from barrel $barrel") { long(shooter.id); value(barrel); int(shot); value(direction) }
            }
        },
        TWINS_FIRE_DUMMY_COMMAND to { call ->
            shooterOf(call)?.let { shooter -> call.int(); val barrel = call.read(Byte::class); fired(call, shooter, TWINS_FIRE_DUMMY, "fires a dummy shot") { long(shooter.id); value(barrel) } }
        },
        TWINS_HIT_STATIC_COMMAND to { call -> shooterOf(call)?.let { call.int(); it.record("shot ${call.int()} hits the ground") } },
        TWINS_HIT_TARGET_COMMAND to { call ->
            shooterOf(call)?.let { shooter ->
                call.int(); call.int()
                val target = targetOf(call, call.read(IGameObject::class))
                call.read(Vector3::class)
                val at = call.read(Vector3::class)
                target?.let { hits(shooter, listOf(it), listOf(at)) }
            }
        },
        RAILGUN_START_CHARGING_COMMAND to { call ->
            shooterOf(call)?.let { shooter -> shooter.record("charges"); battles.toAll(call.spaceId, shooter.weapon, RAILGUN_START_CHARGING, except = call.session) { long(shooter.id) } }
        },
        RAILGUN_FIRE_COMMAND to { call ->
            shooterOf(call)?.let { shooter ->
                call.int()
                val static = call.readOptional(Vector3::class)
                val targets = call.readOptionalList(IGameObject::class).orEmpty()
                val points = call.readOptionalList(Vector3::class).orEmpty()
                call.readOptionalList(Short::class); call.readOptionalList(Vector3::class)
                val world = call.readOptionalList(Vector3::class).orEmpty()
                fired(call, shooter, RAILGUN_FIRE, "fires through ${targets.size} targets") {
                    long(shooter.id); optional(static, Vector3::class); optionalList(targets.map { ObjectRef(it.id) }.ifEmpty { null }, IGameObject::class)
                    optionalList(points.ifEmpty { null }, Vector3::class)
                }
                hits(shooter, targets.mapNotNull { targetOf(call, it) }, world, byDistance = false)
            }
        },
        RAILGUN_FIRE_DUMMY_COMMAND to { call -> shooterOf(call)?.let { shooter -> fired(call, shooter, RAILGUN_FIRE_DUMMY, "fires a dummy shot") { long(shooter.id) } } },
        THUNDER_FIRE_COMMAND to { call ->
            shooterOf(call)?.let { shooter ->
                call.int()
                val shot = call.int()
                val direction = call.read(Vector3::class)
                fired(call, shooter, THUNDER_FIRE, "fires shot $shot") { long(shooter.id); int(shot); value(direction) }
            }
        },
        THUNDER_FIRE_DUMMY_COMMAND to { call -> shooterOf(call)?.let { shooter -> fired(call, shooter, THUNDER_FIRE_DUMMY, "fires a dummy shot") { long(shooter.id) } } },
        THUNDER_HIT_STATIC_COMMAND to { call ->
            shooterOf(call)?.let { shooter ->
                call.int()
                val shot = call.int()
                val at = call.read(Vector3::class)
                shooter.record("shot $shot explodes on the ground")
                splash(shooter, at, null)
            }
        },
        THUNDER_HIT_TARGET_COMMAND to { call ->
            shooterOf(call)?.let { shooter ->
                call.int(); call.int()
                val target = targetOf(call, call.read(IGameObject::class))
                call.read(Vector3::class)
                val at = call.read(Vector3::class)
                target?.let { hits(shooter, listOf(it), listOf(at)) }
                splash(shooter, at, target)
            }
        }
    ) + stream(FLAMETHROWER_START_FIRE_COMMAND, FLAMETHROWER_STOP_FIRE_COMMAND, FLAMETHROWER_HIT_COMMAND, FLAMETHROWER_START_FIRE, FLAMETHROWER_STOP_FIRE) +
        stream(FREEZE_START_FIRE_COMMAND, FREEZE_STOP_FIRE_COMMAND, FREEZE_HIT_COMMAND, FREEZE_START_FIRE, FREEZE_STOP_FIRE)

    /** A stream weapon's calls: its start and stop, passed on to the other clients, and its hits, each tick's on every target in its cone. */
    private fun stream(start: Long, stop: Long, hit: Long, started: Long, stopped: Long): Map<Long, (ClientCall) -> Unit> = mapOf(
        start to { call -> shooterOf(call)?.let { shooter -> call.int(); fired(call, shooter, started, "starts the stream") {} } },
        stop to { call ->
            shooterOf(call)?.let { shooter -> call.int(); shooter.record("stops the stream"); battles.toAll(call.spaceId, shooter.weapon, stopped, except = call.session) }
        },
        hit to { call ->
            shooterOf(call)?.let { shooter ->
                call.int()
                val targets = call.readList(IGameObject::class).mapNotNull { targetOf(call, it) }
                call.readList(Short::class); call.readList(Vector3::class)
                hits(shooter, targets, call.readList(Vector3::class), byDistance = false)
            }
        }
    )

    companion object {
        /** A splash weapon's explosion: full damage to this radius (metres), falling to the minimum percent at the splash radius. */
        const val SPLASH_FULL_RADIUS = 2f
        const val SPLASH_RADIUS = 6f
        const val SPLASH_MIN_PERCENT = 30f

        // Model ids, from the generated *ModelBase classes.
        const val TWINS_MODEL = 8384919755051909877L
        const val TWINS_SFX_MODEL = 7692437363459179503L
        const val RAILGUN_MODEL = 1663344340563853103L
        const val RAILGUN_SFX_MODEL = 2368553937090306741L
        const val THUNDER_MODEL = 1092307613749405757L
        const val THUNDER_SFX_MODEL = 8191021443726008799L
        const val FLAMETHROWER_MODEL = 4444006910106229297L
        const val FLAMETHROWER_SFX_MODEL = 1090112775751802907L
        const val STREAM_WEAPON_MODEL = 2057487026153364495L
        const val FREEZE_MODEL = 9105939015977236209L
        const val FREEZE_SFX_MODEL = 844040023906032853L

        // The client's calls (the *ModelServer classes' ids) ...
        const val TWINS_FIRE_COMMAND = 5169338290561861624L
        const val TWINS_FIRE_DUMMY_COMMAND = 8311242035567012600L
        const val TWINS_HIT_STATIC_COMMAND = 8209972331329609072L
        const val TWINS_HIT_TARGET_COMMAND = 7814659058610051893L
        const val RAILGUN_FIRE_COMMAND = 1925343334566600919L
        const val RAILGUN_FIRE_DUMMY_COMMAND = 7694243472391102363L
        const val RAILGUN_START_CHARGING_COMMAND = 3209441135223108196L
        const val THUNDER_FIRE_COMMAND = 2433076740552477163L
        const val THUNDER_FIRE_DUMMY_COMMAND = 5052106521703138055L
        const val THUNDER_HIT_STATIC_COMMAND = 4077976624352222646L
        const val THUNDER_HIT_TARGET_COMMAND = 3759487879654489657L
        const val FLAMETHROWER_HIT_COMMAND = 5266354064044052124L
        const val FLAMETHROWER_START_FIRE_COMMAND = 155785566110858593L
        const val FLAMETHROWER_STOP_FIRE_COMMAND = 3198935067667993895L
        const val FREEZE_HIT_COMMAND = 7492629254745605284L
        const val FREEZE_START_FIRE_COMMAND = 1849372815459902943L
        const val FREEZE_STOP_FIRE_COMMAND = 2686945008316675609L
        // ... and the server's (the *ModelBase classes' method ids).
        const val TWINS_FIRE = 3536472446925346048L
        const val TWINS_FIRE_DUMMY = 5536786668492087416L
        const val RAILGUN_FIRE = 376004548045092294L
        const val RAILGUN_FIRE_DUMMY = 1244736124634194290L
        const val RAILGUN_START_CHARGING = 2141301983650645649L
        const val THUNDER_FIRE = 7304231319779615950L
        const val THUNDER_FIRE_DUMMY = 8813105874551881850L
        const val FLAMETHROWER_START_FIRE = 2564327160259532396L
        const val FLAMETHROWER_STOP_FIRE = 512336029863754236L
        const val FREEZE_START_FIRE = 6913197136739750316L
        const val FREEZE_STOP_FIRE = 7958737744601211588L
    }
}
