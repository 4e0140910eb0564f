// Stand-in game server (not the product's server): the weapons of the battle's tanks besides the
// Smoky-type cannon (BattleTanks.kt). A user's tank carries the turret mounted in the garage when the
// battle's tanks load: its weapon object has that weapon's models and data (placeholder parts and
// effects in one colour), and the answers to that weapon's calls (shots passed on to the other
// clients of the battle, hits taking the weapon's damage on the server) are computed here.
package standin.server

import alternativa.client.type.IGameObject
import alternativa.engine3d.loaders.format3ds.Parser3DS.Companion.CHUNK_ANIMATION
import alternativa.engine3d.loaders.format3ds.Parser3DS.Companion.CHUNK_MAIN
import alternativa.engine3d.loaders.format3ds.Parser3DS.Companion.CHUNK_SCENE
import alternativa.math.Vector3
import alternativa.resources.resource.ResourceType
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import java.nio.ByteBuffer
import java.nio.ByteOrder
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
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.bonk.BonkWeaponCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.TargetPosition
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.shell.ShellHit
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.cc.MachineGunCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.sfx.MachineGunSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.RocketLauncherCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.sfx.RocketLauncherSfxCC
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretControlType
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretStateCommand
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.isis.IsisSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.ricochet.RicochetSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.shaft.ShaftShootSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.tesla.TeslaShootSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.gauss.GaussCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.gauss.sfx.GaussSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.healing.IsisCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.healing.IsisState
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.laser.LaserPointerCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.ricochet.RicochetCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shaft.ShaftCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla.TeslaCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla.TeslaLightningRecord
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla.TeslaTargetType
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.discrete.TargetHit
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.aiming.ShotGunAimingCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.sfx.ShotgunSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.shot.ShotgunShotCC
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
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

/** A weapon the garage sells as a turret: its item, its damage a hit (a stream weapon's a tick) and kind, its part, and its own models with their data;
 *  a [fixed] turret (Bonk's) does not turn, so its object has no turning turret's model. */
class StandInWeapon(val item: Long, val name: String, val damage: Int, val type: DamageType, val part: StandInResource, val data: List<Pair<Long, Any>>, val models: List<Long> = emptyList(),
    val fixed: Boolean = false)

class StandInWeapons(private val server: StandInServer, private val battles: BattleArea) {
    private val tanks get() = battles.tanks
    private val garage get() = server.areas.filterIsInstance<GarageArea>().single()
    private val resources = server.resources
    private val texture = resources.add(ResourceType.TEXTURE, 0xFFFFD000.toInt())
    private val mark = resources.add(ResourceType.TEXTURE, 0xFF303030.toInt())
    private val frames = resources.add(ResourceType.MULTIFRAME_TEXTURE, 0xFF40C0FF.toInt())
    private val sound = resources.add(ResourceType.SOUND, 0)
    private val shell3ds = tanks.part(0xFFFFE080.toInt(), box("shell", 5f, 10f, 0f, 10f))
    private fun turret(color: Int, muzzles: Int = 1, vararg more: ByteArray) = tanks.part(color, box("turret", 80f, 120f, 0f, 60f), box("fmnt", 1f, 1f, 60f, 62f),
        *Array(muzzles) { box("muzzle${it + 1}", 1f, 1f, 30f, 32f) }, *more)

    private fun tex() = tanks.texture(texture)
    private fun frames() = MultiframeTextureResource(frames.info(), NoResourceData)
    private fun sound() = sound.sound()
    /** Each effect a light of 100 ms (a looped light, as the machine gun's, repeats its animation's length, which must not be 0). */
    private fun lighting(vararg effects: String) = LightingSFXEntity(effects.map { LightingEffectEntity(it, listOf(LightEffectItem(100f, 500f, "0x40C0FF", 1f, 0f, 100, 0f))) })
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

    /** A keyframer node (3DS chunk 0xB002) of a model whose parts stand apart: the object [name] under the node [parent] (-1: none), at [at], its mesh shifted by -[pivot]. */
    private fun node(name: String, parent: Int, at: Vector3, pivot: Vector3 = Vector3()): ByteArray {
        fun floats(vararg values: Float) = ByteBuffer.allocate(4 * values.size).order(ByteOrder.LITTLE_ENDIAN).apply { values.forEach { putFloat(it) } }.array()
        val header = ByteBuffer.allocate(name.length + 7).order(ByteOrder.LITTLE_ENDIAN).put(name.toByteArray()).put(0).putInt(0).putShort(parent.toShort()).array()
        return chunk(0xB002, chunk(0xB010, header), chunk(0xB013, floats(pivot.x, pivot.y, pivot.z)), chunk(0xB020, ByteArray(20), floats(at.x, at.y, at.z)))
    }

    /** Bonk's turret: its jacket (the first mesh), and the hammer (the second) hinged on the jacket 2.5 m ahead, whose arm lies 3 m back over the hull with
     *  its head, muzzle and flame at the end: the hit flips it half a turn, so the head comes down 5.5 m ahead of the tank's centre. */
    private val bonk3ds = resources.add(Tanks3DSResource.TYPE, 0xFF9A4A8A.toInt(), files = mapOf(Tanks3DSResource.MODEL_3DS_FILE to chunk(CHUNK_MAIN,
        chunk(CHUNK_SCENE, box("turret", 80f, 120f, 0f, 60f), box("hammer", 20f, 150f, 0f, 30f), box("fmnt", 1f, 1f, 0f, 2f), box("muzzle1", 1f, 1f, 0f, 2f), box("fr", 1f, 1f, 0f, 2f)),
        chunk(CHUNK_ANIMATION, node("turret", -1, Vector3()), node("hammer", 0, Vector3(0f, 250f, 60f), pivot = Vector3(0f, 150f, 0f)), node("fmnt", -1, Vector3(0f, 0f, 60f)),
            node("muzzle1", -1, Vector3(0f, -300f, 15f)), node("fr", -1, Vector3(0f, -300f, 15f))))) + lightmaps(0xFF9A4A8A.toInt()))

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
            // Charged for up to 2 s: the shell leaves at 10 to 16 m/s in steps of 0.5, the barrel raised 20 degrees, so it lands
            // about 8 to 19 m ahead, on the 40 m ground (BattleArea.MAP_SIZE); a charge of 1 s lands it within the splash of the bot 15 m ahead.
            ARTILLERY_MODEL to ArtilleryCC(2f, 20f, 16f, 10f, 1f, 0.2f, 12),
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
        )),
        StandInWeapon(GarageArea.WEAPON_ISIS, "Isis", 30, DamageType.ISIS, turret(0xFF40B080.toInt()), listOf(
            ISIS_MODEL to IsisCC(1000, 1000f, 200f, ISIS_TICK_MS, 0.5f, 100f, 100f, 50f, 20f, false),
            ISIS_SFX_MODEL to IsisSFXCC(frames(), tex(), sound(), frames(), tex(), sound(), sound(),
                lighting("start", "loop", "friendStart", "friendLoop", "enemyStart", "enemyLoop", "friendBeam", "enemyBeam"))
        )),
        StandInWeapon(GarageArea.WEAPON_RICOCHET, "Ricochet", 150, DamageType.RICOCHET, turret(0xFFC08040.toInt()), listOf(
            RICOCHET_MODEL to RicochetCC(1000f, 200f, 250f, 3, 0.1f, 60f, StandInTanks.SHOT_RANGE),
            RICOCHET_SFX_MODEL to RicochetSFXCC(frames(), sound(), frames(), lighting("shot", "hit", "ricochet", "bullet"), null, sound(), tex(), sound(), frames(), tex()),
            DISCRETE_SHOT_MODEL to ShotCC(500)
        ), listOf(SPLASH_MODEL)),
        StandInWeapon(GarageArea.WEAPON_SHAFT, "Shaft", 300, DamageType.SHAFT, turret(0xFF505A70.toInt()), listOf(
            SHAFT_MODEL to ShaftCC(1000, 1f, 300f, 300f, 300f, false, 1f, 1.3f, 1000f, 100f, 0.3f, tex(), 0.5f, 1f, 1f, 5f, 2f, 1f, 1000, 1f),
            SHAFT_SFX_MODEL to ShaftShootSFXCC(sound(), frames(), tex(), lighting("shot", "hit"), frames(), sound(), sound(), tex(), sound()),
            LASER_POINTER_MODEL to LaserPointerCC(300, null, null, "0xFF0000", false),
            DISCRETE_SHOT_MODEL to ShotCC(2000)
        )),
        StandInWeapon(GarageArea.WEAPON_TESLA, "Tesla", 150, DamageType.TESLA, turret(0xFF7070F0.toInt()), listOf(
            TESLA_MODEL to TeslaCC(10f, 10f, 10f, 0.7f, 30f, StandInTanks.FULL_DAMAGE_RANGE, 2000, 500, 20f, 500, 1000),
            TESLA_SFX_MODEL to TeslaShootSFXCC(lighting("shot", "hit"), tex(), tex(), null, tex(), sound(),
                sound(), sound(), sound(), sound(), sound(), sound(), sound(), sound(), sound(), sound(), sound(), sound())
        )),
        StandInWeapon(GarageArea.WEAPON_GAUSS, "Gauss", 250, DamageType.GAUSS, turret(0xFF30A0A0.toInt(), 1, box("radar", 10f, 10f, 60f, 90f)), listOf(
            GAUSS_MODEL to GaussCC(1f, 1f, 500, 1500, 4000, 0.1f, 100f, SplashCC(100f, SPLASH_MIN_PERCENT, SPLASH_FULL_RADIUS, SPLASH_RADIUS), StandInTanks.SHOT_RANGE),
            GAUSS_SFX_MODEL to GaussSFXCC(sound(), sound(), tex(), frames(), frames(), tex(), tex(), tex(), lighting("shot", "hit", "shell", "powershot", "powerhit", "lightning"), tex(),
                sound(), sound(), sound(), sound(), sound(), sound(), sound(), sound(), shell(), tex(), tex(), sound(), sound(), sound(), tex(), tex()),
            DISCRETE_SHOT_MODEL to ShotCC(2000)
        ), listOf(SPLASH_MODEL)),
        StandInWeapon(GarageArea.WEAPON_SHOTGUN, "Shotgun", 40, DamageType.SHOTGUN, turret(0xFF906030.toInt()), listOf(
            SHOTGUN_SHOT_MODEL to ShotgunShotCC(3000, 4),
            SHOTGUN_AIMING_MODEL to ShotGunAimingCC(0.15f, 0.1f, 8),
            SHOTGUN_SFX_MODEL to ShotgunSFXCC(listOf(tex()), lighting("shot"), sound(), tex(), sound(), frames(), frames(), sound(), frames(), tex()),
            DISCRETE_SHOT_MODEL to ShotCC(1000)
        ), listOf(DISCRETE_WEAPON_MODEL)),
        StandInWeapon(GarageArea.WEAPON_BONK, "Bonk", 600, DamageType.BONK, bonk3ds, listOf(
            // The hammer is raised for 0.2 s, comes down in 0.8 s, and rises again in 1 s (after 0.3 s) within the 2 s reload. Its blow is sought
            // from 1 m above the head to 3 m past it, so a blow struck before the drawn hammer is fully down (its frames lag the blow) still reaches the tank ahead.
            BONK_MODEL to effects(BonkWeaponCC()).apply {
                chargingTime = 1000; chargingHoldingTime = 200; risingTime = 1000; risingHoldingTime = 300; maxHitPointUpOffset = 1f; maxHitPointDownOffset = 3f
            },
            DISCRETE_SHOT_MODEL to ShotCC(2000),
            SPLASH_MODEL to splashCC()
        ), fixed = true)
    ).associateBy { it.item }

    /** The weapon each tank carries: the one mounted when its battle's tanks first loaded. */
    private val carried = ConcurrentHashMap<StandInTank, StandInWeapon>()

    fun weaponOf(tank: StandInTank): StandInWeapon? = carried[tank]
        ?: weapons[garage.garageOf(tank.user).mounted[projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum.WEAPON]]?.also { carried[tank] = it }

    /** The tank's weapon object, when it carries one of these weapons. */
    fun weaponObject(tank: StandInTank): SpaceObject? = weaponOf(tank)?.let { weapon ->
        val data = listOfNotNull(
            (ROTATING_TURRET_MODEL to RotatingTurretCC(TurretStateCommand(0f, TurretControlType.ROTATION_DIRECTION, tank.turret, 0))).takeUnless { weapon.fixed },
            WEAPON_COMMON_MODEL to WeaponCommonCC(0, false, 5000f, 0f, 0f, 2f, sound(), 1.5f),
            OBJECT_3DS_MODEL to Object3DSCC(listOf(LodLevelCC(LodType.HIGH_DETAILS, weapon.part.id))),
            VERTICAL_ANGLES_MODEL to VerticalAnglesCC(0.2f, 0.2f),
            AIM_ASSIST_MODEL to AimAssistCC(1f, 5),
            WEAKENING_MODEL to WeaponWeakeningCC(StandInTanks.FULL_DAMAGE_RANGE, StandInTanks.MIN_DAMAGE_PERCENT, StandInTanks.SHOT_RANGE)
        ) + weapon.data
        SpaceObject(tank.weapon, StandInTanks.WEAPON_CLASS * 100 + weapons.values.indexOf(weapon), (data.map { it.first } + VERTICAL_AUTO_AIMING_MODEL + weapon.models).distinct(), data,
            listOf(texture, mark, frames, sound, shell3ds, weapon.part))
    }

    /** A shell's hit on a tank as Twins and Thunder report it: the target and the hit's point in the world. */
    private fun shellHit(call: ClientCall): Pair<StandInTank?, Vector3> {
        call.int(); call.int()
        val target = tanks.tankOf(call, call.read(IGameObject::class))
        call.read(Vector3::class)
        return target to call.read(Vector3::class)
    }

    /** A shot's hit on the ground (the machine gun's, Twins', Ricochet's, Gauss'): recorded. */
    private fun groundHit(call: ClientCall) { tanks.tankOf(call)?.let { call.int(); it.record("shot ${call.int()} hits the ground") } }

    /** A dummy shot (the barrel under the ground): passed on with its shooter by the server's [method]. */
    private fun dummyShot(method: Long): (ClientCall) -> Unit = { call -> tanks.tankOf(call)?.let { shooter -> fired(call, shooter, method, "fires a dummy shot") { long(shooter.id) } } }

    /** When each tank's weapon started charging (its client's time), for the charge's length passed on at its end. */
    private val charging = ConcurrentHashMap<StandInTank, Int>()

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
        hits(shooter, targets.mapNotNull { tanks.tankOf(call, it) }, world, byDistance = false)
    }

    /** Answers to the weapons' calls, by method id (their *ModelServer classes' ids). */
    val methods: Map<Long, (ClientCall) -> Unit> = mapOf<Long, (ClientCall) -> Unit>(
        // The shell weapons' shots (Striker's, Terminator's and Scorpio's rockets, Artillery's shells) ...
        SHELL_SHOOT_COMMAND to { call ->
            tanks.tankOf(call)?.let { shooter ->
                call.int()
                val barrel = call.read(Byte::class)
                val shot = call.int()
                val direction = call.read(Vector3::class)
                fired(call, shooter, SHELL_SHOOT, "fires shot $shot") { value(barrel); int(shot); value(direction); optional(null, Vector3::class) }
            }
        },
        SHELL_SHOOT_WITH_TARGET_COMMAND to { call ->
            tanks.tankOf(call)?.let { shooter ->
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
            tanks.tankOf(call)?.let { shooter ->
                call.int()
                val barrel = call.read(Byte::class)
                val shot = call.int()
                val direction = call.read(Vector3::class)
                val position = call.read(Vector3::class)
                fired(call, shooter, SHELL_SHOOT_TO_POSITION, "fires shot $shot at a point") { value(barrel); int(shot); value(direction); value(position) }
            }
        },
        SHELL_SHOOT_DUMMY_COMMAND to { call ->
            tanks.tankOf(call)?.let { shooter -> call.int(); val barrel = call.read(Byte::class); fired(call, shooter, SHELL_SHOOT_DUMMY, "fires a dummy shot") { value(barrel) } }
        },
        // ... and their hits: the shell's last state is where it explodes, on the tanks it hit or the ground.
        SHELL_HIT_COMMAND to { call ->
            tanks.tankOf(call)?.let { shooter ->
                call.int()
                val hit = call.read(ShellHit::class)
                val targets = hit.targets.mapNotNull { tanks.tankOf(call, it.target) }
                val at = hit.states.lastOrNull()?.position ?: targets.firstOrNull()?.position ?: return@let
                if (targets.isEmpty()) shooter.record("shot ${hit.shotId} explodes on the ground")
                hits(shooter, targets, targets.map { at })
                splash(shooter, at, targets.firstOrNull())
            }
        },
        // A charge (Artillery's, a rocket salvo's aiming): its start and its length are passed on.
        CHARGING_START_COMMAND to { call ->
            tanks.tankOf(call)?.let { shooter -> charging[shooter] = call.int(); shooter.record("charges"); battles.toAll(call.spaceId, shooter.weapon, CHARGING_START, except = call.session) }
        },
        CHARGING_FINISH_COMMAND to { call ->
            tanks.tankOf(call)?.let { shooter ->
                val ms = call.int() - (charging.remove(shooter) ?: return@let)
                battles.toAll(call.spaceId, shooter.weapon, CHARGING_FINISH, except = call.session) { int(ms) }
            }
        },
        // Terminator's rail (its rockets are shell shots).
        TERMINATOR_CHARGE_COMMAND to { call ->
            tanks.tankOf(call)?.let { shooter ->
                call.int()
                val barrel = call.int()
                shooter.record("charges")
                battles.toAll(call.spaceId, shooter.weapon, TERMINATOR_CHARGE, except = call.session) { long(shooter.id); int(barrel) }
            }
        },
        TERMINATOR_DUMMY_COMMAND to { call ->
            tanks.tankOf(call)?.let { shooter -> call.int(); val barrel = call.int(); fired(call, shooter, TERMINATOR_DUMMY, "fires a dummy shot") { long(shooter.id); int(barrel) } }
        },
        TERMINATOR_SHOT_COMMAND to { call -> tanks.tankOf(call)?.let { rail(call, it, TERMINATOR_SHOT, barrel = true) } },
        TERMINATOR_OPEN_COMMAND to { call -> tanks.tankOf(call)?.let { shooter -> call.int(); shooter.record("opens its launchers"); battles.toAll(call.spaceId, shooter.weapon, TERMINATOR_OPEN, except = call.session) { long(shooter.id) } } },
        TERMINATOR_HIDE_COMMAND to { call -> tanks.tankOf(call)?.let { shooter -> call.int(); battles.toAll(call.spaceId, shooter.weapon, TERMINATOR_HIDE, except = call.session) { long(shooter.id) } } },
        // Scorpio's shell (its rockets are shell shots): its hit explodes.
        SCORPIO_SHOT_COMMAND to { call ->
            tanks.tankOf(call)?.let { shooter ->
                call.int()
                val shot = call.int()
                val direction = call.read(Vector3::class)
                fired(call, shooter, SCORPIO_SHOT, "fires shot $shot") { int(shot); value(direction) }
            }
        },
        SCORPIO_DUMMY_COMMAND to { call -> tanks.tankOf(call)?.let { shooter -> call.int(); fired(call, shooter, SCORPIO_DUMMY, "fires a dummy shot") {} } },
        SCORPIO_HIT_STATIC_COMMAND to { call ->
            tanks.tankOf(call)?.let { shooter ->
                call.int()
                val shot = call.int()
                val at = call.readList(Vector3::class).lastOrNull() ?: return@let
                shooter.record("shot $shot explodes on the ground")
                splash(shooter, at, null)
            }
        },
        SCORPIO_HIT_TARGET_COMMAND to { call ->
            tanks.tankOf(call)?.let { shooter ->
                call.int(); call.int()
                val target = tanks.tankOf(call, call.read(IGameObject::class)) ?: return@let
                call.read(Vector3::class)
                val at = call.readList(Vector3::class).lastOrNull() ?: target.position
                hits(shooter, listOf(target), listOf(at))
                splash(shooter, at, target)
            }
        },
        SCORPIO_OPEN_COMMAND to { call -> tanks.tankOf(call)?.let { shooter -> call.int(); shooter.record("opens its launchers"); battles.toAll(call.spaceId, shooter.weapon, SCORPIO_OPEN, except = call.session) } },
        SCORPIO_HIDE_COMMAND to { call -> tanks.tankOf(call)?.let { shooter -> call.int(); battles.toAll(call.spaceId, shooter.weapon, SCORPIO_HIDE, except = call.session) } },
        // The machine gun: it spins up and fires while fire is held or toggled on (its client aims no auto fire), a bullet a shot.
        MACHINE_GUN_START_FIRE_COMMAND to { call ->
            tanks.tankOf(call)?.let { shooter -> call.int(); shooter.record("starts firing"); battles.toAll(call.spaceId, shooter.weapon, MACHINE_GUN_START_FIRE, except = call.session) }
        },
        MACHINE_GUN_STOP_FIRE_COMMAND to { call ->
            tanks.tankOf(call)?.let { shooter -> call.int(); shooter.record("stops firing"); battles.toAll(call.spaceId, shooter.weapon, MACHINE_GUN_STOP_FIRE, except = call.session) }
        },
        MACHINE_GUN_FIRE_COMMAND to { call ->
            tanks.tankOf(call)?.let { shooter ->
                call.int()
                val shot = call.int()
                val direction = List(3) { call.read(Short::class) }
                fired(call, shooter, MACHINE_GUN_FIRE, "fires shot $shot") { long(shooter.id); direction.forEach { value(it) } }
            }
        },
        MACHINE_GUN_FIRE_DUMMY_COMMAND to dummyShot(MACHINE_GUN_FIRE_DUMMY),
        MACHINE_GUN_HIT_STATIC_COMMAND to ::groundHit,
        MACHINE_GUN_HIT_TARGET_COMMAND to { call ->
            tanks.tankOf(call)?.let { shooter ->
                call.int()
                val target = tanks.tankOf(call, call.read(IGameObject::class)) ?: return@let
                call.int(); call.read(Vector3::class)
                hits(shooter, listOf(target), listOf(call.readList(Vector3::class).lastOrNull() ?: target.position))
            }
        },
        TWINS_FIRE_COMMAND to { call ->
            tanks.tankOf(call)?.let { shooter ->
                call.int()
                val barrel = call.read(Byte::class)
                val shot = call.int()
                val direction = call.read(Vector3::class)
                fired(call, shooter, TWINS_FIRE, "fires shot $shot from barrel $barrel") { long(shooter.id); value(barrel); int(shot); value(direction) }
            }
        },
        TWINS_FIRE_DUMMY_COMMAND to { call ->
            tanks.tankOf(call)?.let { shooter -> call.int(); val barrel = call.read(Byte::class); fired(call, shooter, TWINS_FIRE_DUMMY, "fires a dummy shot") { long(shooter.id); value(barrel) } }
        },
        TWINS_HIT_STATIC_COMMAND to ::groundHit,
        TWINS_HIT_TARGET_COMMAND to { call ->
            tanks.tankOf(call)?.let { shooter -> val (target, at) = shellHit(call); target?.let { hits(shooter, listOf(it), listOf(at)) } }
        },
        RAILGUN_START_CHARGING_COMMAND to { call ->
            tanks.tankOf(call)?.let { shooter -> shooter.record("charges"); battles.toAll(call.spaceId, shooter.weapon, RAILGUN_START_CHARGING, except = call.session) { long(shooter.id) } }
        },
        RAILGUN_FIRE_COMMAND to { call -> tanks.tankOf(call)?.let { rail(call, it, RAILGUN_FIRE) } },
        RAILGUN_FIRE_DUMMY_COMMAND to dummyShot(RAILGUN_FIRE_DUMMY),
        THUNDER_FIRE_COMMAND to { call ->
            tanks.tankOf(call)?.let { shooter ->
                call.int()
                val shot = call.int()
                val direction = call.read(Vector3::class)
                fired(call, shooter, THUNDER_FIRE, "fires shot $shot") { long(shooter.id); int(shot); value(direction) }
            }
        },
        THUNDER_FIRE_DUMMY_COMMAND to dummyShot(THUNDER_FIRE_DUMMY),
        THUNDER_HIT_STATIC_COMMAND to { call ->
            tanks.tankOf(call)?.let { shooter ->
                call.int()
                val shot = call.int()
                val at = call.read(Vector3::class)
                shooter.record("shot $shot explodes on the ground")
                splash(shooter, at, null)
            }
        },
        THUNDER_HIT_TARGET_COMMAND to { call ->
            tanks.tankOf(call)?.let { shooter ->
                val (target, at) = shellHit(call)
                target?.let { hits(shooter, listOf(it), listOf(at)) }
                splash(shooter, at, target)
            }
        }
    ) + stream(FLAMETHROWER_START_FIRE_COMMAND, FLAMETHROWER_STOP_FIRE_COMMAND, FLAMETHROWER_HIT_COMMAND, FLAMETHROWER_START_FIRE, FLAMETHROWER_STOP_FIRE) +
        stream(FREEZE_START_FIRE_COMMAND, FREEZE_STOP_FIRE_COMMAND, FREEZE_HIT_COMMAND, FREEZE_START_FIRE, FREEZE_STOP_FIRE) + mapOf<Long, (ClientCall) -> Unit>(
        ISIS_SET_TARGET_COMMAND to { call ->
            tanks.tankOf(call)?.let { shooter ->
                call.int()
                val target = tanks.tankOf(call, call.read(IGameObject::class)) ?: return@let
                call.read(Short::class)
                val at = call.read(Vector3::class)
                if (beams.put(shooter, target) !== target) shooter.record("turns its beam on ${target.user.uid}")
                val state = if (allies(shooter, target)) IsisState.HEALING else IsisState.DAMAGING
                battles.toAll(call.spaceId, shooter.weapon, ISIS_SET_TARGET, except = call.session) { value(state); value(TargetHit(Vector3(), at, 1, ObjectRef(target.id))) }
            }
        },
        ISIS_TICK_COMMAND to { call ->
            tanks.tankOf(call)?.let { shooter ->
                val target = beams[shooter] ?: return@let
                if (allies(shooter, target)) heal(shooter, target) else hits(shooter, listOf(target), emptyList(), byDistance = false)
            }
        },
        ISIS_RESET_TARGET_COMMAND to { call -> tanks.tankOf(call)?.let { shooter -> beams.remove(shooter); fired(call, shooter, ISIS_RESET_TARGET, "turns its beam on no one") {} } },
        ISIS_STOP_WEAPON_COMMAND to { call ->
            tanks.tankOf(call)?.let { shooter -> beams.remove(shooter); shooter.record("stops the beam"); battles.toAll(call.spaceId, shooter.weapon, ISIS_STOP_WEAPON, except = call.session) }
        },
        RICOCHET_FIRE_COMMAND to { call ->
            tanks.tankOf(call)?.let { shooter ->
                call.int()
                val shot = call.int()
                val direction = List(3) { call.read(Short::class) }
                fired(call, shooter, RICOCHET_FIRE, "fires shot $shot") { long(shooter.id); int(shot); direction.forEach { value(it) } }
            }
        },
        RICOCHET_FIRE_DUMMY_COMMAND to dummyShot(RICOCHET_FIRE_DUMMY),
        RICOCHET_HIT_STATIC_COMMAND to ::groundHit,
        RICOCHET_HIT_TARGET_COMMAND to { call ->
            tanks.tankOf(call)?.let { shooter ->
                call.int()
                val target = tanks.tankOf(call, call.read(IGameObject::class))
                call.int(); call.read(Vector3::class)
                val bounces = call.readList(Vector3::class)
                target?.let { hits(shooter, listOf(it), bounces.takeLast(1)) }
            }
        },
        SHAFT_ACTIVATE_MANUAL_TARGETING_COMMAND to { call ->
            tanks.tankOf(call)?.let { shooter -> shooter.record("aims"); battles.toAll(call.spaceId, shooter.weapon, SHAFT_ACTIVATE_MANUAL_TARGETING, except = call.session) { long(shooter.id) } }
        },
        SHAFT_STOP_MANUAL_TARGETING_COMMAND to { call ->
            tanks.tankOf(call)?.let { shooter -> battles.toAll(call.spaceId, shooter.weapon, SHAFT_STOP_MANUAL_TARGETING, except = call.session) { long(shooter.id) } }
        },
        SHAFT_QUICK_SHOT_COMMAND to { call -> shaftShot(call, aimed = false) },
        SHAFT_AIMED_SHOT_COMMAND to { call -> shaftShot(call, aimed = true) },
        TESLA_START_FIRE_COMMAND to { call -> tanks.tankOf(call)?.let { shooter -> call.int(); fired(call, shooter, TESLA_START_FIRE, "starts the lightning") {} } },
        TESLA_STOP_FIRE_COMMAND to { call ->
            tanks.tankOf(call)?.let { shooter -> call.int(); shooter.record("stops the lightning"); battles.toAll(call.spaceId, shooter.weapon, TESLA_STOP_FIRE, except = call.session) }
        },
        TESLA_LIGHTNING_COMMAND to { call ->
            tanks.tankOf(call)?.let { shooter ->
                call.int(); call.read(Vector3::class)
                val lightning = call.readList(TeslaLightningRecord::class)
                battles.toAll(call.spaceId, shooter.weapon, TESLA_SPARK, except = call.session) { long(shooter.id); list(lightning, TeslaLightningRecord::class) }
                // Each tank the lightning strikes (the first, and the cascade's) takes the weapon's damage once.
                val struck = lightning.flatMap { it.cascade + it.origin }.filter { it.type == TeslaTargetType.TANK }.map { it.id }.distinct()
                hits(shooter, tanks.tanksOf(call.spaceId).filter { it.id in struck && it !== shooter }, emptyList(), byDistance = false)
            }
        },
        GAUSS_PRIMARY_SHOT_COMMAND to { call ->
            tanks.tankOf(call)?.let { shooter ->
                call.int()
                val shot = call.int()
                val direction = call.read(Vector3::class)
                fired(call, shooter, GAUSS_PRIMARY_SHOT, "fires shot $shot") { int(shot); value(direction) }
            }
        },
        GAUSS_DUMMY_SHOT_COMMAND to { call -> tanks.tankOf(call)?.let { shooter -> call.int(); fired(call, shooter, GAUSS_DUMMY_SHOT, "fires a dummy shot") {} } },
        GAUSS_PRIMARY_HIT_STATIC_COMMAND to ::groundHit,
        GAUSS_PRIMARY_HIT_TARGET_COMMAND to { call -> tanks.tankOf(call)?.let { shooter -> val (target, at) = shellHit(call); target?.let { hits(shooter, listOf(it), listOf(at)) } } },
        GAUSS_RISE_ANTENNA_COMMAND to { call ->
            tanks.tankOf(call)?.let { shooter -> call.int(); shooter.record("aims"); battles.toAll(call.spaceId, shooter.weapon, GAUSS_RISE_ANTENNA, except = call.session) }
        },
        GAUSS_LOWER_ANTENNA_COMMAND to { call ->
            tanks.tankOf(call)?.let { shooter -> call.int(); battles.toAll(call.spaceId, shooter.weapon, GAUSS_LOWER_ANTENNA, except = call.session) }
        },
        // The aimed (power) shot: twice the damage on the tank it hits, and the splash around it.
        GAUSS_SECONDARY_HIT_TARGET_COMMAND to { call ->
            tanks.tankOf(call)?.let { shooter ->
                call.int()
                val target = tanks.tankOf(call, call.read(IGameObject::class)) ?: return@let
                call.read(Vector3::class)
                val local = call.read(Vector3::class)
                val at = call.read(Vector3::class)
                fired(call, shooter, GAUSS_SECONDARY_HIT_TARGET, "fires a power shot") { long(target.id); value(local) }
                tanks.damage(shooter, target, 2 * weaponOf(shooter)!!.damage, DamageType.GAUSS_AIMING)
                splash(shooter, at, target)
            }
        },
        DISCRETE_TRY_TO_SHOOT_COMMAND to { call ->
            tanks.tankOf(call)?.let { shooter ->
                call.int()
                val direction = call.read(Vector3::class)
                // One position a pellet that hit: each takes the weapon's damage, less with the distance.
                val pellets = call.readList(TargetPosition::class).mapNotNull { tanks.tankOf(call, it.target)?.to(it.position) }
                val hit = pellets.groupingBy { it.first }.eachCount().map { (tank, count) -> TargetHit(direction, Vector3(), count.toByte(), ObjectRef(tank.id)) }
                fired(call, shooter, DISCRETE_SHOOT, "fires ${pellets.size} pellets home") { long(shooter.id); value(direction); list(hit, TargetHit::class) }
                hits(shooter, pellets.map { it.first }, pellets.map { it.second })
            }
        },
        // Bonk's hammer: raised (passed on), swung down, and its blow on a tank (the weapon's damage) or on the ground, passed on. Its splash only pushes
        // the tanks around (the clients' own impact): the shooter stands within it at every blow.
        BONK_PRE_CHARGE_COMMAND to { call -> tanks.tankOf(call)?.let { shooter -> call.int(); fired(call, shooter, BONK_PRE_CHARGE, "raises the hammer") {} } },
        BONK_CHARGE_COMMAND to { call -> tanks.tankOf(call)?.let { call.int(); it.record("charges") } },
        BONK_DUMMY_HIT_COMMAND to { call -> tanks.tankOf(call)?.let { call.int(); it.record("swings at nothing") } },
        BONK_STATIC_HIT_COMMAND to { call ->
            tanks.tankOf(call)?.let { shooter ->
                call.int()
                val at = call.read(Vector3::class)
                shooter.record("hammers the ground")
                battles.toAll(call.spaceId, shooter.weapon, BONK_STATIC_HIT, except = call.session) { value(at) }
            }
        },
        BONK_TANK_HIT_COMMAND to { call ->
            tanks.tankOf(call)?.let { shooter ->
                call.int()
                val at = call.read(Vector3::class)
                val local = call.read(Vector3::class)
                val direction = call.read(Vector3::class)
                val target = tanks.tankOf(call, call.read(IGameObject::class)) ?: return@let
                battles.toAll(call.spaceId, shooter.weapon, BONK_TANK_HIT, except = call.session) { long(target.id); value(local); value(direction) }
                hits(shooter, listOf(target), listOf(at), byDistance = false)
            }
        },
        DISCRETE_TRY_TO_DUMMY_SHOOT_COMMAND to { call ->
            tanks.tankOf(call)?.let { shooter ->
                call.int()
                val direction = call.read(Vector3::class)
                fired(call, shooter, DISCRETE_SHOOT, "fires a dummy shot") { long(shooter.id); value(direction); list(emptyList(), TargetHit::class) }
            }
        }
    )

    /** The tank each Isis beam holds, by its shooter: the server's ticks damage it, or heal it when it is an ally. */
    private val beams = ConcurrentHashMap<StandInTank, StandInTank>()

    private fun allies(one: StandInTank, other: StandInTank) = battles.modes.teamOf(one).let { it != BattleTeam.NONE && it == battles.modes.teamOf(other) }

    /** An ally under the Isis beam gains the weapon's damage in health, up to full. */
    private fun heal(shooter: StandInTank, target: StandInTank) {
        if (!target.alive) return
        target.health = (target.health + weaponOf(shooter)!!.damage).coerceAtMost(StandInTanks.MAX_HEALTH)
        shooter.record("heals ${target.user.uid}: ${target.user.uid} has ${target.health}")
        battles.toAll(target.spaceId, target.id, StandInTanks.SET_HEALTH) { value(target.health.toFloat()) }
    }

    /** A Shaft shot, quick or aimed (twice the damage): passed on, and its damage taken from the tank it hit. */
    private fun shaftShot(call: ClientCall, aimed: Boolean) = tanks.tankOf(call)?.let { shooter ->
        call.int()
        val static = call.readOptional(Vector3::class)
        val target = call.readOptional(IGameObject::class)?.let { tanks.tankOf(call, it) }
        val point = call.readOptional(Vector3::class)
        fired(call, shooter, SHAFT_FIRE, if (aimed) "fires an aimed shot" else "fires a quick shot") {
            long(shooter.id); optional(static, Vector3::class); optional(target?.let { ObjectRef(it.id) }, IGameObject::class); optional(point, Vector3::class); value(1f)
        }
        target?.let { tanks.damage(shooter, it, weaponOf(shooter)!!.damage * (if (aimed) 2 else 1), if (aimed) DamageType.SHAFT_AIMING else DamageType.SHAFT) }
    }

    /** A stream weapon's calls: its start and stop, passed on to the other clients, and its hits, each tick's on every target in its cone (the point on each
     *  target's hull, in the target's frame, recorded). */
    private fun stream(start: Long, stop: Long, hit: Long, started: Long, stopped: Long): Map<Long, (ClientCall) -> Unit> = mapOf(
        start to { call -> tanks.tankOf(call)?.let { shooter -> call.int(); fired(call, shooter, started, "starts the stream") {} } },
        stop to { call ->
            tanks.tankOf(call)?.let { shooter -> call.int(); shooter.record("stops the stream"); battles.toAll(call.spaceId, shooter.weapon, stopped, except = call.session) }
        },
        hit to { call ->
            tanks.tankOf(call)?.let { shooter ->
                call.int()
                val targets = call.readList(IGameObject::class).mapNotNull { tanks.tankOf(call, it) }
                call.readList(Short::class)
                call.readList(Vector3::class).forEach { shooter.record("streams at (%.0f, %.0f, %.0f) in its target's frame".format(it.x, it.y, it.z)) }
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
        const val SCORPIO_HIDE_COMMAND = 6812321694354133380L
        const val SCORPIO_OPEN_COMMAND = 6812321694354348684L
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

        /** The Isis client's tick (its damage or healing a tick), ms. */
        const val ISIS_TICK_MS = 250
        // Isis, Ricochet, Shaft, Tesla, Gauss and Shotgun: their models ...
        const val ISIS_MODEL = 7068168268219022867L
        const val ISIS_SFX_MODEL = 5745114335268581493L
        const val RICOCHET_MODEL = 2544465990449691855L
        const val RICOCHET_SFX_MODEL = 5257069799854314780L
        const val SHAFT_MODEL = 732152133982227177L
        const val SHAFT_SFX_MODEL = 9094843804380507187L
        const val LASER_POINTER_MODEL = 7266201540452328992L
        const val TESLA_MODEL = 573691036321759779L
        const val TESLA_SFX_MODEL = 6623392760536649465L
        const val GAUSS_MODEL = 1782954502314814229L
        const val GAUSS_SFX_MODEL = 3075844226211230705L
        const val SHOTGUN_SHOT_MODEL = 5867914731324680416L
        const val SHOTGUN_AIMING_MODEL = 6528115483341986769L
        const val SHOTGUN_SFX_MODEL = 770654516236272028L
        const val DISCRETE_WEAPON_MODEL = 2088311509237784241L
        // ... the client's calls ...
        const val ISIS_SET_TARGET_COMMAND = 3111059653472267657L
        const val ISIS_TICK_COMMAND = 1356698539614734948L
        const val ISIS_RESET_TARGET_COMMAND = 1354967048436810550L
        const val ISIS_STOP_WEAPON_COMMAND = 9158089826830690211L
        const val RICOCHET_FIRE_COMMAND = 5827705880178147959L
        const val RICOCHET_FIRE_DUMMY_COMMAND = 6154059604912619013L
        const val RICOCHET_HIT_STATIC_COMMAND = 7128189502263534422L
        const val RICOCHET_HIT_TARGET_COMMAND = 7446678246961267411L
        const val SHAFT_ACTIVATE_MANUAL_TARGETING_COMMAND = 7949846481892074873L
        const val SHAFT_STOP_MANUAL_TARGETING_COMMAND = 3081553996924412502L
        const val SHAFT_QUICK_SHOT_COMMAND = 4554294982104319432L
        const val SHAFT_AIMED_SHOT_COMMAND = 2859239620496928991L
        const val TESLA_START_FIRE_COMMAND = 7613082239690066754L
        const val TESLA_STOP_FIRE_COMMAND = 5109923046323298706L
        const val TESLA_LIGHTNING_COMMAND = 7613088507526161968L
        const val GAUSS_PRIMARY_SHOT_COMMAND = 2979288369918481791L
        const val GAUSS_DUMMY_SHOT_COMMAND = 7943424066851175269L
        const val GAUSS_PRIMARY_HIT_STATIC_COMMAND = 3961605319254412646L
        const val GAUSS_PRIMARY_HIT_TARGET_COMMAND = 3643116574556679657L
        const val GAUSS_SECONDARY_HIT_TARGET_COMMAND = 552571658123179529L
        const val GAUSS_RISE_ANTENNA_COMMAND = 6570142516740874440L
        const val GAUSS_LOWER_ANTENNA_COMMAND = 612807183016374452L
        const val DISCRETE_TRY_TO_SHOOT_COMMAND = 9084617415930553131L
        const val DISCRETE_TRY_TO_DUMMY_SHOOT_COMMAND = 3668076747003781473L
        // ... and the server's.
        const val ISIS_SET_TARGET = 1663619828320147439L
        const val ISIS_RESET_TARGET = 6127259399604255678L
        const val ISIS_STOP_WEAPON = 3768030223558212864L
        const val RICOCHET_FIRE = 8503594461052151846L
        const val RICOCHET_FIRE_DUMMY = 6316372751070128914L
        const val SHAFT_FIRE = 8254919680762272734L
        const val SHAFT_ACTIVATE_MANUAL_TARGETING = 3183698678686537900L
        const val SHAFT_STOP_MANUAL_TARGETING = 1061006404063035827L
        const val TESLA_START_FIRE = 6058982352227069766L
        const val TESLA_STOP_FIRE = 7540280341731314166L
        const val TESLA_SPARK = 6282822726178548587L
        const val GAUSS_PRIMARY_SHOT = 7105718786066499086L
        const val GAUSS_DUMMY_SHOT = 69377216150006552L
        const val GAUSS_SECONDARY_HIT_TARGET = 8874740556506734737L
        const val GAUSS_RISE_ANTENNA = 7104309205801232048L
        const val GAUSS_LOWER_ANTENNA = 979917479530760492L
        const val DISCRETE_SHOOT = 7158157536363117957L

        // Bonk's model, its client's calls and the server's.
        const val BONK_MODEL = 7235761383767133268L
        const val BONK_PRE_CHARGE_COMMAND = 3161225354533687462L
        const val BONK_CHARGE_COMMAND = 7389082549950176165L
        const val BONK_DUMMY_HIT_COMMAND = 1088137836668471684L
        const val BONK_STATIC_HIT_COMMAND = 3161227966085784500L
        const val BONK_TANK_HIT_COMMAND = 7700630178839767928L
        const val BONK_PRE_CHARGE = 1613454127258727634L
        const val BONK_STATIC_HIT = 1613451515706630596L
        const val BONK_TANK_HIT = 8773959930134829056L
    }
}
