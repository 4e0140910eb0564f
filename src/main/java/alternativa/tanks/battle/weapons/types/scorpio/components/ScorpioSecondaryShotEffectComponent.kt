/*
 * Shows a rocket flame and a looping light at a gun emitter whenever a guided or aimed rocket
 * message arrives, then removes both once a fixed fading window has passed. Each shot message
 * records the barrel index and game time, and the index's parity picks the right or left emitter.
 * The flame and light pull their world position each frame from providers that transform the
 * emitter's local data through the gun's interpolated matrix. `init` must run before
 * `initComponent`, which reads the emitters and `sfxData`.
 */
package alternativa.tanks.battle.weapons.types.scorpio.components

import alternativa.math.Vector3
import alternativa.resources.types.Tanks3DSResource
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.tankskin.Emitter
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.effects.AnimatedLightEffect
import alternativa.tanks.battle.weapons.types.scorpio.messages.CreateAimedRocketMessage
import alternativa.tanks.battle.weapons.types.striker.messages.CreateGuidedRocketMessage
import alternativa.tanks.battle.weapons.types.striker.sfx.RocketFlame
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.rocketlauncher.sfx.RocketLauncherSfxData
import kotlin.text.Regex
import kotlin.text.RegexOption

open class ScorpioSecondaryShotEffectComponent : EntityComponent(), TickFunction {

    companion object {
        const val FLAME_PARTICLES_COUNT = 3
        const val FLAME_MIN_DISTANCE = 10f
        const val FLAME_KEY_DISTANCE = 30f
        const val FLAME_MAX_DISTANCE = 100f
        /**
         * The tick compares only the end value, converted to milliseconds (120), with the last
         * shot time.
         */
        const val FLAME_FADING_START_SEC = 0.06f // 60msec
        const val FLAME_FADING_END_SEC = 0.12f // 120msec
        /**
         * Case-insensitive pattern for the left flame emitter objects; `init` keeps only the first
         * object found.
         */
        @JvmField
        val FLAME_EMITTERS_L_REGEX = "fr_l".toRegex(RegexOption.IGNORE_CASE)
        @JvmField
        val FLAME_EMITTERS_R_REGEX = "fr_r".toRegex(RegexOption.IGNORE_CASE)
    }

    lateinit var sfxData: RocketLauncherSfxData

    private var flameEmitterL: Emitter? = null
    private var flameEmitterR: Emitter? = null

    /**
     * Barrel index of the latest shot; only its parity is used, to choose an emitter.
     */
    private var currentBarrelIndex = 0

    private lateinit var rocketFlame: RocketFlame
    private lateinit var lightEffect: AnimatedLightEffect
    private lateinit var gunParamsCalculator: GunParamsCalculator
    /**
     * Stored from `world.gameTime` and compared with the tick's `time`, so both use the same
     * millisecond clock.
     */
    private var lastShotStartTime = 0

    /**
     * If no object matches a pattern, that emitter stays null and the effects use only the other
     * side.
     */
    fun init(resource3ds: Tanks3DSResource, sfxData: RocketLauncherSfxData) {
        flameEmitterL = resource3ds.getEmitters(FLAME_EMITTERS_L_REGEX).firstOrNull()
        flameEmitterR = resource3ds.getEmitters(FLAME_EMITTERS_R_REGEX).firstOrNull()
        this.sfxData = sfxData
    }

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent()

        entity.on<CreateGuidedRocketMessage> {
            createEffect(it.barrelIndex)
        }

        entity.on<CreateAimedRocketMessage> {
            createEffect(it.barrelIndex)
        }

        // Effects are built and the tick registered only if an emitter exists; otherwise
        // `rocketFlame` and `lightEffect` stay uninitialized, so later uses repeat this null check
        // first.
        if (flameEmitterL != null || flameEmitterR != null) {
            lightEffect = AnimatedLightEffect(sfxData.rocketLightingAnimation, looped = true, positionProvider = ::lightPositionProvider)
            rocketFlame =
                RocketFlame(
                    sfxData.rocketFlame,
                    ::flameTransformProvider,
                    FLAME_PARTICLES_COUNT,
                    FLAME_MIN_DISTANCE,
                    FLAME_KEY_DISTANCE,
                    FLAME_MAX_DISTANCE,
                    FLAME_FADING_START_SEC,
                    FLAME_FADING_END_SEC
                )
            world.addTickFunction(this)
        }

    }

    // Even barrels fire from the right emitter, odd ones from the left
    private val currentFlameEmitter: Emitter?
        get() = if (currentBarrelIndex % 2 == 0) {
            flameEmitterR
        } else {
            flameEmitterL
        }

    override val tickGroup: TickGroup get() = TickGroup.EFFECTS
    /**
     * Starts off; `createFlameEffect` turns it on and `tick` turns it off after the fading window.
     */
    override var tickEnabled: Boolean = false

    override fun tick(time: Int, deltaMillis: Int) {
        if (flameEmitterL == null && flameEmitterR == null) {
            tickEnabled = false
            return
        }
        // Example: a shot at 5000 keeps the effects until a tick with time above 5120 kills them.
        if (time > this.lastShotStartTime + (FLAME_FADING_END_SEC * 1000)) {
            tickEnabled = false
            rocketFlame.kill()
            lightEffect.kill()
        }
    }

    /**
     * Barrel index 3 is odd, so the left emitter is used; 4 would use the right one.
     */
    private fun createEffect(barrelIndex: Byte) {
        currentBarrelIndex = barrelIndex.toInt()
        lastShotStartTime = world.gameTime
        createFlameEffect()
    }

    private fun createFlameEffect() {
        if (!(flameEmitterL != null || flameEmitterR != null)) return

        // The same flame and light instances are added on every shot.
        world.addGraphicEffect(rocketFlame)
        world.addGraphicEffect(lightEffect)
        tickEnabled = true
    }

    /**
     * If the emitter for the current parity is missing, `position` is left unchanged.
     */
    fun lightPositionProvider(position: Vector3) {
        currentFlameEmitter?.position?.let {
            getWorldPosition(it, position)
        }
    }

    /**
     * The flame points against the emitter's direction, rotated into world space.
     */
    fun flameTransformProvider(position: Vector3, direction: Vector3) {
        currentFlameEmitter?.apply {
            getWorldPosition(this.position, position)
            getWorldVector(this.direction, direction)
            direction.reverse()
        }
    }

    /**
     * Multiplies by the matrix's upper rows and adds the `m03`/`m13`/`m23` column, so the gun's
     * translation is applied.
     */
    private fun getWorldPosition(local: Vector3, world: Vector3) {
        val sMatrix = gunParamsCalculator.interpolatedMatrix
        world.x = sMatrix.m00 * local.x + sMatrix.m01 * local.y + sMatrix.m02 * local.z + sMatrix.m03
        world.y = sMatrix.m10 * local.x + sMatrix.m11 * local.y + sMatrix.m12 * local.z + sMatrix.m13
        world.z = sMatrix.m20 * local.x + sMatrix.m21 * local.y + sMatrix.m22 * local.z + sMatrix.m23
    }

    private fun getWorldVector(local: Vector3, world: Vector3) {
        gunParamsCalculator.interpolatedMatrix.transformVector(local, world)
    }

    private fun Tanks3DSResource.getEmitters(regex: Regex): List<Emitter> {
        return getObjectsByName(regex).map { Emitter.parse(it) }
    }
}
