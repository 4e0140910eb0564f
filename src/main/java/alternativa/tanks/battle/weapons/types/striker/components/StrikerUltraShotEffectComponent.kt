/*
 * Plays the visual response to each shot of a two-barrel turret: a recoil animation on the barrel
 * mesh that matches the shot's barrel index, plus a rocket flame and a looping light placed at
 * that barrel's flame emitter. init must run before initComponent, because initComponent decides
 * from the emitters found in init whether to build the flame and light. ShotMessage handlers
 * record the barrel index and the shot time, which the position providers and tick then read. tick
 * kills the flame and light once the latest shot is old enough and disables itself until the next
 * shot turns ticking back on.
 */
package alternativa.tanks.battle.weapons.types.striker.components

import alternativa.math.Vector3
import alternativa.resources.types.Tanks3DSResource
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretSkinComponent
import alternativa.tanks.battle.objects.tank.tankskin.Emitter
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.effects.AnimatedLightEffect
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.types.artillery.sfx.BarrelRecoilEffect
import alternativa.tanks.battle.weapons.types.striker.sfx.RocketFlame
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.rocketlauncher.sfx.RocketLauncherSfxData
import kotlin.text.Regex
import kotlin.text.RegexOption

class StrikerUltraShotEffectComponent : EntityComponent(), TickFunction {
    companion object {
        const val RECOIL_LENGTH = 30f

        const val RECOIL_TIME = 35f

        const val EFFECT_TIME = 450f

        /**
         * Barrel meshes are checked with matches(), which needs the whole name to match, ignoring
         * case, so a mesh named "Barrel_L" qualifies but "barrel_l_01" does not.
         */
        val BARREL_L_REGEX = "barrel_l".toRegex(RegexOption.IGNORE_CASE)

        val BARREL_R_REGEX = "barrel_r".toRegex(RegexOption.IGNORE_CASE)

        val FLAME_EMITTERS_L_REGEX = "fr_l".toRegex(RegexOption.IGNORE_CASE)

        val FLAME_EMITTERS_R_REGEX = "fr_r".toRegex(RegexOption.IGNORE_CASE)

        const val FLAME_KEY_DISTANCE = 30f

        const val FLAME_PARTICLES_COUNT: Int = 4

        const val FLAME_MIN_DISTANCE = 10f

        const val FLAME_MAX_DISTANCE = 160f

        const val FLAME_FADING_START_SEC = 0.06f

        const val FLAME_FADING_END_SEC = 0.12f
    }


    lateinit var sfxData: RocketLauncherSfxData

    var effectTime = EFFECT_TIME

    var recoilTime = RECOIL_TIME

    var recoilLength = RECOIL_LENGTH

    var barrelRecoilEffectL: BarrelRecoilEffect? = null

    var barrelRecoilEffectR: BarrelRecoilEffect? = null

    /**
     * Holds world.gameTime from the latest ShotMessage, and tick compares its own time argument
     * against it.
     */
    var lastShotStartTime = 0

    /**
     * Its parity selects both the barrel that recoils and the emitter that the flame and light
     * follow.
     */
    var currentBarrelIndex = 0.toByte()

    lateinit var gunParamsCalculator: GunParamsCalculator

    var flameEmitterL: Emitter? = null

    var flameEmitterR: Emitter? = null

    lateinit var rocketFlame: RocketFlame

    lateinit var lightEffect: AnimatedLightEffect

    /**
     * Starts false and becomes true only in createFlameEffect, so the registered tick function
     * does nothing until a flame is shown.
     */
    override var tickEnabled: Boolean = false

    override val tickGroup: TickGroup get() = TickGroup.EFFECTS

    fun init(resource3ds: Tanks3DSResource, sfxData: RocketLauncherSfxData) {
        this.sfxData = sfxData
        // Only the first matching emitter per side is used, and null means that side has no flame;
        // with both null, rocketFlame and lightEffect are never built.
        flameEmitterL = getEmitters(resource3ds, FLAME_EMITTERS_L_REGEX).firstOrNull()
        flameEmitterR = getEmitters(resource3ds, FLAME_EMITTERS_R_REGEX).firstOrNull()
    }

    override fun initComponent() {
        val skinComponent = entity.getComponent<CommonTurretSkinComponent>()
        gunParamsCalculator = entity.getComponent<GunParamsCalculator>()
        val meshL = skinComponent.meshes.firstOrNull { it.name?.matches(BARREL_L_REGEX) ?: false }
        val meshR = skinComponent.meshes.firstOrNull { it.name?.matches(BARREL_R_REGEX) ?: false }
        if (meshL != null) {
            val effect = BarrelRecoilEffect(meshL, recoilLength, recoilTime, effectTime)
            barrelRecoilEffectL = effect
            // The left barrel fires on odd barrel indices
            entity.on(ShotMessage::class, 0, false) {
                currentBarrelIndex = it.barrelIndex
                lastShotStartTime = world.gameTime
                if (currentBarrelIndex % 2 != 0) {
                    createEffects(effect)
                }
            }
        }
        if (meshR != null) {
            val effect = BarrelRecoilEffect(meshR, recoilLength, recoilTime, effectTime)
            barrelRecoilEffectR = effect
            // The right barrel fires on even barrel indices
            entity.on(ShotMessage::class, 0, false) {
                currentBarrelIndex = it.barrelIndex
                lastShotStartTime = world.gameTime
                if (currentBarrelIndex % 2 == 0) {
                    createEffects(effect)
                }
            }
        }
        // rocketFlame and lightEffect are lateinit and assigned only here, so every later use
        // repeats this emitter check before touching them.
        if (flameEmitterL != null || flameEmitterR != null) {
            lightEffect = AnimatedLightEffect(sfxData.rocketLightingAnimation, looped = true, positionProvider = ::lightPositionProvider)
            rocketFlame = RocketFlame(
                    sfxData.rocketFlame,
                    rocketTransformProvider = ::flameTransformProvider,
                    particlesCount = FLAME_PARTICLES_COUNT,
                    keyDistance = FLAME_KEY_DISTANCE,
                    minDistance = FLAME_MIN_DISTANCE,
                    maxDistance = FLAME_MAX_DISTANCE,
                    fadingStartTimeSec = FLAME_FADING_START_SEC,
                    fadingEndTimeSec = FLAME_FADING_END_SEC
            )
        }

        world.addTickFunction(this)
    }

    private fun getCurrentFlameEmitter(): Emitter? {
        // For example, barrel index 4 gives 0 and picks the right emitter, while 3 gives 1 and
        // picks the left. If the picked side is null, the providers leave their output vectors
        // unchanged.
        return if (currentBarrelIndex % 2 == 0) flameEmitterR else flameEmitterL
    }

    override fun tick(time: Int, deltaMillis: Int) {
        if (flameEmitterL == null && flameEmitterR == null) {
            tickEnabled = false
            return
        }
        // Flame and light are removed 120 ms after the last shot
        if (time > lastShotStartTime + 120f) {
            tickEnabled = false
            rocketFlame.kill()
            lightEffect.kill()
        }
    }

    private fun createEffects(barrelEffect: BarrelRecoilEffect) {
        createRecoilEffect(barrelEffect)
        createFlameEffect()
    }

    private fun createRecoilEffect(barrelEffect: BarrelRecoilEffect) {
        world.addGraphicEffect(barrelEffect)
    }

    private fun createFlameEffect() {
        if (flameEmitterL == null && flameEmitterR == null) {
            return
        }
        world.addGraphicEffect(rocketFlame)
        world.addGraphicEffect(lightEffect)
        tickEnabled = true
    }

    private fun lightPositionProvider(position: Vector3) {
        getCurrentFlameEmitter()?.let { getWorldPosition(it.position, position) }
    }

    private fun flameTransformProvider(position: Vector3, direction: Vector3) {
        getCurrentFlameEmitter()?.let {
            getWorldPosition(it.position, position)
            getWorldVector(it.direction, direction)
            // The flame is aimed opposite to the emitter's transformed direction.
            direction.reverse()
        }
    }

    /**
     * Applies the full interpolated gun matrix, including the translation column m03, m13 and m23.
     * With an identity rotation and a translation of (10, 0, 5), the local point (1, 2, 3) becomes
     * (11, 2, 8).
     */
    private fun getWorldPosition(local: Vector3, world: Vector3) {
        val m = gunParamsCalculator.interpolatedMatrix
        world.apply {
            x = m.m00 * local.x + m.m01 * local.y + m.m02 * local.z + m.m03
            y = m.m10 * local.x + m.m11 * local.y + m.m12 * local.z + m.m13
            z = m.m20 * local.x + m.m21 * local.y + m.m22 * local.z + m.m23
        }
    }

    /**
     * Directions go through transformVector rather than the point formula above, so the
     * translation column is not added to them.
     */
    private fun getWorldVector(local: Vector3, world: Vector3) {
        gunParamsCalculator.interpolatedMatrix.transformVector(local, world)
    }

    /**
     * Each object in the resource that is found by the regex is parsed into an Emitter, and the
     * list keeps the order returned by getObjectsByName.
     */
    private fun getEmitters(resource: Tanks3DSResource, regex: Regex) : List<Emitter> {
        return resource
                .getObjectsByName(regex)
                .map { it -> Emitter.parse(it) }
    }
}
