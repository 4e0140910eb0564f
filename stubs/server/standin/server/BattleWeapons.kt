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
import alternativa.resources.types.SoundResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import java.util.concurrent.ConcurrentHashMap
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.firebird.FlameThrowingSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.freeze.FreezeSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightEffectItem
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingEffectEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle.ParticleEffectsEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.railgun.RailgunShootSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.thunder.ThunderShootSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.twins.TwinsShootSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.aimassist.AimAssistCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.angles.verticals.VerticalAnglesCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.common.WeaponCommonCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.flamethrower.FlameThrowerCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.freeze.FreezeCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.railgun.RailgunCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.scorpio.ScorpioCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.scorpio.ScorpioSfxCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shot.discrete.ShotCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.splash.SplashCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.streamweapon.StreamWeaponCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.terminator.TerminatorCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.terminator.sfx.TerminatorSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.thunder.ThunderCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.turret.RotatingTurretCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.twins.TwinsCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.weakening.WeaponWeakeningCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.ArtilleryCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.sfx.ArtillerySfxCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.TargetPosition
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.shell.ShellHit
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.cc.MachineGunCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.sfx.MachineGunSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.RocketLauncherCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.sfx.RocketLauncherSfxCC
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
    /** A turret with its muzzles and the other meshes its weapon reads (by name: its shell or rocket, its moving parts). */
    private fun launcher(color: Int, muzzles: Int, vararg meshes: String) = tanks.part(color, box("turret", 80f, 120f, 0f, 60f), box("fmnt", 1f, 1f, 60f, 62f),
        *meshes.map { box(it, 5f, 10f, 0f, 10f) }.toTypedArray(), *Array(muzzles) { box("muzzle${it + 1}", 1f, 1f, 30f, 32f) })

    /** An effects CC of placeholders: each of its textures, sounds, shells and lightings (every effect name the weapons read), its nested effects CCs filled alike. */
    private fun <T : Any> effects(cc: T): T = cc.apply {
        javaClass.declaredFields.filter { !java.lang.reflect.Modifier.isStatic(it.modifiers) }.forEach { field ->
            field.isAccessible = true
            when (field.type) {
                SoundResource::class.java -> sound()
                TextureResource::class.java -> tex()
                MultiframeTextureResource::class.java -> frames()
                Tanks3DSResource::class.java -> shell()
                LightingSFXEntity::class.java -> lighting("shot", "hit", "shell", "rocket", "explosion", "startFire", "loopFire", "charge", "rail")
                ParticleEffectsEntity::class.java -> ParticleEffectsEntity(emptyList())
                else -> if (field.type.name.startsWith("projects.tanks.") && field.type.simpleName.endsWith("CC")) effects(field.type.getDeclaredConstructor().newInstance()) else null
            }?.let { field.set(this, it) }
        }
    }
    private fun splashCC() = SplashCC(100f, SPLASH_MIN_PERCENT, SPLASH_FULL_RADIUS, SPLASH_RADIUS)
    /** A salvo of rockets: their speeds (m/s), aiming and reload times (ms), salvo size and range (m). */
    private fun rockets() = RocketLauncherCC(300, 3f, 60f, 1f, 30f, 500, 1500, 4000, 4, 0.1f, 100f, 250)

    /** The weapons by their garage item; the cannon (and any item not here) is BattleTanks' own. */
    val weapons: Map<Long, StandInWeapon> = listOf(
        StandInWeapon(GarageArea.WEAPON_STRIKER, "Striker", 150, DamageType.ROCKET, launcher(0xFF7A8C3A.toInt(), 4, "shell"), listOf(
            ROCKET_LAUNCHER_MODEL to rockets(),
            ROCKET_LAUNCHER_SFX_MODEL to effects(RocketLauncherSfxCC()),
            DISCRETE_SHOT_MODEL to ShotCC(2000),
            SPLASH_MODEL to splashCC()
        ), listOf(SHELL_WEAPON_MODEL, WEAPON_CHARGING_MODEL)),
        StandInWeapon(GarageArea.WEAPON_TERMINATOR, "Terminator", 300, DamageType.TERMINATOR, launcher(0xFF505A64.toInt(), 8, "shell", "launcher_l", "launcher_r", "barrel_r", "barrel_l"), listOf(
            TERMINATOR_MODEL to TerminatorCC(RailgunCC(1000, 0.5f), rockets(), 1f),
            TERMINATOR_SFX_MODEL to effects(TerminatorSFXCC()),
            RAILGUN_SFX_MODEL to effects(RailgunShootSFXCC()),
            ROCKET_LAUNCHER_SFX_MODEL to effects(RocketLauncherSfxCC()),
            DISCRETE_SHOT_MODEL to ShotCC(3000),
            SPLASH_MODEL to splashCC()
        ), listOf(SHELL_WEAPON_MODEL, WEAPON_CHARGING_MODEL)),
        StandInWeapon(GarageArea.WEAPON_SCORPIO, "Scorpio", 200, DamageType.SCORPIO, launcher(0xFFB08A30.toInt(), 4, "rkt", "barrel", "launcher", "cover"), listOf(
            // A shell a shot (speed 100 m/s, range 60 m, no ricochet), and a salvo of three rockets with splash (2 m full, 6 m 30%).
            SCORPIO_MODEL to ScorpioCC(0f, 0, 0.1f, 100f, 60f, 0.5f, 0.5f, 1f, 100, 1f, 1f, 500, 1500, 300, 60f, 30f, 60f, 1f, 2f, 30f, 4f, 2f, 5000, 3, 3f, 1f, 6f, 100f, 250, 1f),
            SCORPIO_SFX_MODEL to effects(ScorpioSfxCC()),
            DISCRETE_SHOT_MODEL to ShotCC(1500),
            SPLASH_MODEL to splashCC()
        ), listOf(SHELL_WEAPON_MODEL, WEAPON_CHARGING_MODEL)),
        StandInWeapon(GarageArea.WEAPON_ARTILLERY, "Artillery", 400, DamageType.ARTILLERY, launcher(0xFF6E5A46.toInt(), 1, "snb"), listOf(
            // Charged for up to 2 s: the shell leaves at 20 to 60 m/s, the barrel raised 20 degrees.
            ARTILLERY_MODEL to ArtilleryCC(2f, 20f, 60f, 20f, 1f, 0.2f, 10),
            ARTILLERY_SFX_MODEL to effects(ArtillerySfxCC()),
            DISCRETE_SHOT_MODEL to ShotCC(3000),
            SPLASH_MODEL to splashCC()
        ), listOf(SHELL_WEAPON_MODEL, WEAPON_CHARGING_MODEL, ARTILLERY_ROTATING_TURRET_MODEL)),
        StandInWeapon(GarageArea.WEAPON_MACHINE_GUN, "Machine Gun", 15, DamageType.MACHINE_GUN, launcher(0xFF8C8C8C.toInt(), 1, "barrel"), listOf(
            // Bullets at 300 m/s to 60 m, spinning up and down in 1 s.
            MACHINE_GUN_MODEL to MachineGunCC(0f, 0, 0.05f, 300f, 60f, 1000, 1000, false, 0f, 5000, 1f),
            MACHINE_GUN_SFX_MODEL to effects(MachineGunSFXCC()),
            DISCRETE_SHOT_MODEL to ShotCC(100)
        ), listOf(SPLASH_MODEL)),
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

    /** When each tank's weapon started charging (its client's time), for the charge's length passed on at its end. */
    private val charging = ConcurrentHashMap<StandInTank, Int>()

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

    /** A rail's shot (Railgun's, Terminator's): passed on with the tanks it passed through, each of which takes the weapon's damage; with [barrel], the barrel it came from too. */
    private fun rail(call: ClientCall, shooter: StandInTank, method: Long, barrel: Boolean = false) {
        call.int()
        val static = call.readOptional(Vector3::class)
        val targets = call.readOptionalList(IGameObject::class).orEmpty()
        val points = call.readOptionalList(Vector3::class).orEmpty()
        call.readOptionalList(Short::class); call.readOptionalList(Vector3::class)
        val world = call.readOptionalList(Vector3::class).orEmpty()
        val index = if (barrel) call.int() else null
        fired(call, shooter, method, "fires through ${targets.size} targets") {
            long(shooter.id); optional(static, Vector3::class); optionalList(targets.map { ObjectRef(it.id) }.ifEmpty { null }, IGameObject::class)
            optionalList(points.ifEmpty { null }, Vector3::class); index?.let { int(it) }
        }
        hits(shooter, targets.mapNotNull { targetOf(call, it) }, world, byDistance = false)
    }

    /** Answers to the weapons' calls, by method id (their *ModelServer classes' ids). */
    val methods: Map<Long, (ClientCall) -> Unit> = mapOf<Long, (ClientCall) -> Unit>(
        // The shell weapons' shots (Striker's, Terminator's and Scorpio's rockets, Artillery's shells) ...
        SHELL_SHOOT_COMMAND to { call ->
            shooterOf(call)?.let { shooter ->
                call.int()
                val barrel = call.read(Byte::class)
                val shot = call.int()
                val direction = call.read(Vector3::class)
                fired(call, shooter, SHELL_SHOOT, "fires shot $shot") { value(barrel); int(shot); value(direction); optional(null, Vector3::class) }
            }
        },
        SHELL_SHOOT_WITH_TARGET_COMMAND to { call ->
            shooterOf(call)?.let { shooter ->
                call.int()
                val barrel = call.read(Byte::class)
                val shot = call.int()
                val direction = call.read(Vector3::class)
                val target = call.read(TargetPosition::class)
                val point = call.read(Vector3::class)
                fired(call, shooter, SHELL_SHOOT_WITH_TARGET, "fires shot $shot at tank ${target.target.id}") {
                    value(barrel); int(shot); value(direction); value(TargetPosition(target.orientation, target.position, ObjectRef(target.target.id), target.turretAngle)); value(point)
                }
            }
        },
        SHELL_SHOOT_TO_POSITION_COMMAND to { call ->
            shooterOf(call)?.let { shooter ->
                call.int()
                val barrel = call.read(Byte::class)
                val shot = call.int()
                val direction = call.read(Vector3::class)
                val position = call.read(Vector3::class)
                fired(call, shooter, SHELL_SHOOT_TO_POSITION, "fires shot $shot at a point") { value(barrel); int(shot); value(direction); value(position) }
            }
        },
        SHELL_SHOOT_DUMMY_COMMAND to { call ->
            shooterOf(call)?.let { shooter -> call.int(); val barrel = call.read(Byte::class); fired(call, shooter, SHELL_SHOOT_DUMMY, "fires a dummy shot") { value(barrel) } }
        },
        // ... and their hits: the shell's last state is where it explodes, on the tanks it hit or the ground.
        SHELL_HIT_COMMAND to { call ->
            shooterOf(call)?.let { shooter ->
                call.int()
                val hit = call.read(ShellHit::class)
                val targets = hit.targets.mapNotNull { targetOf(call, it.target) }
                val at = hit.states.lastOrNull()?.position ?: targets.firstOrNull()?.position ?: return@let
                if (targets.isEmpty()) shooter.record("shot ${hit.shotId} explodes on the ground")
                hits(shooter, targets, targets.map { at })
                splash(shooter, at, targets.firstOrNull())
            }
        },
        // A charge (Artillery's, a rocket salvo's aiming): its start and its length are passed on.
        CHARGING_START_COMMAND to { call ->
            shooterOf(call)?.let { shooter -> charging[shooter] = call.int(); shooter.record("charges"); battles.toAll(call.spaceId, shooter.weapon, CHARGING_START, except = call.session) }
        },
        CHARGING_FINISH_COMMAND to { call ->
            shooterOf(call)?.let { shooter ->
                val ms = call.int() - (charging.remove(shooter) ?: return@let)
                battles.toAll(call.spaceId, shooter.weapon, CHARGING_FINISH, except = call.session) { int(ms) }
            }
        },
        // Terminator's rail (its rockets are shell shots).
        TERMINATOR_CHARGE_COMMAND to { call ->
            shooterOf(call)?.let { shooter ->
                call.int()
                val barrel = call.int()
                shooter.record("charges")
                battles.toAll(call.spaceId, shooter.weapon, TERMINATOR_CHARGE, except = call.session) { long(shooter.id); int(barrel) }
            }
        },
        TERMINATOR_DUMMY_COMMAND to { call ->
            shooterOf(call)?.let { shooter -> call.int(); val barrel = call.int(); fired(call, shooter, TERMINATOR_DUMMY, "fires a dummy shot") { long(shooter.id); int(barrel) } }
        },
        TERMINATOR_SHOT_COMMAND to { call -> shooterOf(call)?.let { rail(call, it, TERMINATOR_SHOT, barrel = true) } },
        TERMINATOR_OPEN_COMMAND to { call -> shooterOf(call)?.let { shooter -> call.int(); shooter.record("opens its launchers"); battles.toAll(call.spaceId, shooter.weapon, TERMINATOR_OPEN, except = call.session) { long(shooter.id) } } },
        TERMINATOR_HIDE_COMMAND to { call -> shooterOf(call)?.let { shooter -> call.int(); battles.toAll(call.spaceId, shooter.weapon, TERMINATOR_HIDE, except = call.session) { long(shooter.id) } } },
        // Scorpio's shell (its rockets are shell shots): its hit explodes.
        SCORPIO_SHOT_COMMAND to { call ->
            shooterOf(call)?.let { shooter ->
                call.int()
                val shot = call.int()
                val direction = call.read(Vector3::class)
                fired(call, shooter, SCORPIO_SHOT, "fires shot $shot") { int(shot); value(direction) }
            }
        },
        SCORPIO_DUMMY_COMMAND to { call -> shooterOf(call)?.let { shooter -> call.int(); fired(call, shooter, SCORPIO_DUMMY, "fires a dummy shot") {} } },
        SCORPIO_HIT_STATIC_COMMAND to { call ->
            shooterOf(call)?.let { shooter ->
                call.int()
                val shot = call.int()
                val at = call.readList(Vector3::class).lastOrNull() ?: return@let
                shooter.record("shot $shot explodes on the ground")
                splash(shooter, at, null)
            }
        },
        SCORPIO_HIT_TARGET_COMMAND to { call ->
            shooterOf(call)?.let { shooter ->
                call.int(); call.int()
                val target = targetOf(call, call.read(IGameObject::class)) ?: return@let
                call.read(Vector3::class)
                val at = call.readList(Vector3::class).lastOrNull() ?: target.position
                hits(shooter, listOf(target), listOf(at))
                splash(shooter, at, target)
            }
        },
        SCORPIO_OPEN_COMMAND to { call -> shooterOf(call)?.let { shooter -> call.int(); shooter.record("opens its launchers"); battles.toAll(call.spaceId, shooter.weapon, SCORPIO_OPEN, except = call.session) } },
        SCORPIO_HIDE_COMMAND to { call -> shooterOf(call)?.let { shooter -> call.int(); battles.toAll(call.spaceId, shooter.weapon, SCORPIO_HIDE, except = call.session) } },
        // The machine gun: it spins up and fires while fire is held or auto fire sees a target, a bullet a shot.
        MACHINE_GUN_START_FIRE_COMMAND to { call ->
            shooterOf(call)?.let { shooter -> call.int(); shooter.record("starts firing"); battles.toAll(call.spaceId, shooter.weapon, MACHINE_GUN_START_FIRE, except = call.session) }
        },
        MACHINE_GUN_STOP_FIRE_COMMAND to { call ->
            shooterOf(call)?.let { shooter -> call.int(); shooter.record("stops firing"); battles.toAll(call.spaceId, shooter.weapon, MACHINE_GUN_STOP_FIRE, except = call.session) }
        },
        MACHINE_GUN_FIRE_COMMAND to { call ->
            shooterOf(call)?.let { shooter ->
                call.int()
                val shot = call.int()
                val direction = List(3) { call.read(Short::class) }
                fired(call, shooter, MACHINE_GUN_FIRE, "fires shot $shot") { long(shooter.id); direction.forEach { value(it) } }
            }
        },
        MACHINE_GUN_FIRE_DUMMY_COMMAND to { call -> shooterOf(call)?.let { shooter -> call.int(); fired(call, shooter, MACHINE_GUN_FIRE_DUMMY, "fires a dummy shot") { long(shooter.id) } } },
        MACHINE_GUN_HIT_STATIC_COMMAND to { call -> shooterOf(call)?.let { call.int(); it.record("shot ${call.int()} hits the ground") } },
        MACHINE_GUN_HIT_TARGET_COMMAND to { call ->
            shooterOf(call)?.let { shooter ->
                call.int()
                val target = targetOf(call, call.read(IGameObject::class)) ?: return@let
                call.int(); call.read(Vector3::class)
                hits(shooter, listOf(target), listOf(call.readList(Vector3::class).lastOrNull() ?: target.position))
            }
        },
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
        RAILGUN_FIRE_COMMAND to { call -> shooterOf(call)?.let { rail(call, it, RAILGUN_FIRE) } },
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
        // Striker's, Terminator's, Scorpio's, Artillery's and the machine gun's models (the *ModelBase classes' ids) ...
        const val ROCKET_LAUNCHER_MODEL = 4045733714401632272L
        const val ROCKET_LAUNCHER_SFX_MODEL = 6596471917520283782L
        const val SHELL_WEAPON_MODEL = 1240318892254773555L
        const val WEAPON_CHARGING_MODEL = 5364948468178137841L
        const val TERMINATOR_MODEL = 6855550629220038001L
        const val TERMINATOR_SFX_MODEL = 6210980129845088505L
        const val SCORPIO_MODEL = 8345039896357067195L
        const val SCORPIO_SFX_MODEL = 313670832122918648L
        const val ARTILLERY_MODEL = 6642061974307112160L
        const val ARTILLERY_ROTATING_TURRET_MODEL = 5328791774593696530L
        const val ARTILLERY_SFX_MODEL = 4499337062875496540L
        const val MACHINE_GUN_MODEL = 7022952987062772048L
        const val MACHINE_GUN_SFX_MODEL = 8784137528831277530L
        // ... their clients' calls (the *ModelServer classes' ids) ...
        const val SHELL_SHOOT_COMMAND = 2196643676780835911L
        const val SHELL_SHOOT_WITH_TARGET_COMMAND = 8425098034993629552L
        const val SHELL_SHOOT_TO_POSITION_COMMAND = 8425173219860515491L
        const val SHELL_SHOOT_DUMMY_COMMAND = 6084140936135221501L
        const val SHELL_HIT_COMMAND = 5780090124727748179L
        const val CHARGING_START_COMMAND = 6089828626317647609L
        const val CHARGING_FINISH_COMMAND = 1954691809746631312L
        const val TERMINATOR_CHARGE_COMMAND = 2574198055537303018L
        const val TERMINATOR_DUMMY_COMMAND = 4819159322266251468L
        const val TERMINATOR_SHOT_COMMAND = 7291559365196289104L
        const val TERMINATOR_HIDE_COMMAND = 4602021999239443306L
        const val TERMINATOR_OPEN_COMMAND = 4602021999239658610L
        const val SCORPIO_DUMMY_COMMAND = 7386438231483566722L
        const val SCORPIO_HIT_STATIC_COMMAND = 8365923423556513430L
        const val SCORPIO_HIT_TARGET_COMMAND = 8047434678858780441L
        const val SCORPIO_SHOT_COMMAND = 4980797982027442118L
        const val SCORPIO_HIDE_COMMAND = 6812321694354348684L
        const val SCORPIO_OPEN_COMMAND = 6812321694354133380L
        const val MACHINE_GUN_FIRE_COMMAND = 1649733515180580712L
        const val MACHINE_GUN_FIRE_DUMMY_COMMAND = 1731067144312672378L
        const val MACHINE_GUN_HIT_STATIC_COMMAND = 756937246961756969L
        const val MACHINE_GUN_HIT_TARGET_COMMAND = 438448502264023980L
        const val MACHINE_GUN_START_FIRE_COMMAND = 8198148163260728747L
        const val MACHINE_GUN_STOP_FIRE_COMMAND = 5686106211661562107L
        // ... and the server's (the *ModelBase classes' method ids).
        const val SHELL_SHOOT = 1168439784383392489L
        const val SHELL_SHOOT_DUMMY = 2637790242235689519L
        const val SHELL_SHOOT_TO_POSITION = 8433553228366552773L
        const val SHELL_SHOOT_WITH_TARGET = 8433478043499666834L
        const val CHARGING_START = 410241468043754693L
        const val CHARGING_FINISH = 5729258564735115120L
        const val TERMINATOR_CHARGE = 5256326385350796760L
        const val TERMINATOR_DUMMY = 2805722386553418492L
        const val TERMINATOR_SHOT = 7050167951547569950L
        const val TERMINATOR_HIDE = 7539316643018047656L
        const val TERMINATOR_OPEN = 7539316643017832352L
        const val SCORPIO_DUMMY = 8745254785944463098L
        const val SCORPIO_SHOT = 208505630859996990L
        const val SCORPIO_HIDE = 4568097497591618556L
        const val SCORPIO_OPEN = 4568097497591833860L
        const val MACHINE_GUN_FIRE = 3264529939218152741L
        const val MACHINE_GUN_FIRE_DUMMY = 3423457305918530189L
        const val MACHINE_GUN_START_FIRE = 3423468681468313651L
        const val MACHINE_GUN_STOP_FIRE = 110434473993376637L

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
