/*
 * Draws a firing machine gun's muzzle flash and smoke, and moves them each frame to the barrel
 * position and direction from GunParamsCalculator. addedToScene must come first: it records the
 * container, attaches both fire objects, starts the smoke and marks the effect as shooting. stop()
 * hides the fire and stops the smoke. play then returns false once the smoke reports it is done,
 * and destroy() detaches the fire objects.
 */
package alternativa.tanks.battle.weapons.types.machinegun.effects

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.types.machinegun.effects.objects.Smoke
import alternativa.tanks.engine3d.AnimatedSprite3D
import alternativa.tanks.sfx.AnimatedPlane
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.sfx.SFXUtils

class MachineGunShotEffect(val turret: Object3D, val sfx: MachineGunSFXData, val gunParamsCalculator: GunParamsCalculator) : GraphicEffect {
    /**
     * Milliseconds summed across play calls, used to pick the fire-along animation frame.
     */
    private var time: Int = 0
    private val fireAlong = AnimatedPlane(FIRE_ALONG_WIDTH, FIRE_ALONG_LENGTH, 0.0f, FIRE_ALONG_LENGTH / 2, 0.0f)
    private val fireAcross = AnimatedSprite3D(150.0f, 210.0f)
    private val smoke = Smoke(sfx.smokeAnimation, SMOKE_SIZE, SMOKE_SPEED, SMOKE_TOP, SMOKE_INTERVAL)
    /**
     * Last result of smoke.update; it keeps play returning true after stop() until the smoke
     * finishes.
     */
    private var isPlaying: Boolean = false
    private var isShooting: Boolean = false
    private var container: Object3DContainer? = null

    val isAlive: Boolean
        get() = container != null

    init {
        initFire()
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        container.addChild(fireAlong)
        container.addChild(fireAcross)
        smoke.setContainer(container)
        smoke.start()
        fireAcross.looped = true
        fireAlong.visible = true
        fireAcross.visible = true
        isShooting = true
    }

    /**
     * Fire is placed before time advances, so setTime sees the time from before this frame.
     * timeDeltaMs / 1000 turns 16 ms into 0.016 for the smoke.
     */
    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        playFire(camera)
        playSmokeAndSetPlaying(timeDeltaMs / 1000.0f)
        time += timeDeltaMs
        return isPlaying || isShooting
    }

    /**
     * Removes only the two fire objects. If called before addedToScene, or a second time,
     * container is null and it throws Error.
     */
    override fun destroy() {
        container?.run {
            removeChild(fireAlong)
            removeChild(fireAcross)
            this@MachineGunShotEffect.container = null
        } ?: throw Error("Container not set")
    }

    fun stop() {
        smoke.stop()
        fireAlong.visible = false
        fireAcross.visible = false
        isShooting = false
    }

    private fun initFire() {
        val fireAlongAnimation = sfx.fireAlongAnimation
        fireAlong.init(fireAlongAnimation, fireAlongAnimation.fps)
        fireAlong.blendMode = BlendMode.ADD
        fireAcross.setAnimationData(sfx.fireAcrossAnimation)
        fireAcross.blendMode = BlendMode.ADD
    }

    private fun playFire(camera: GameCamera) {
        val params = gunParamsCalculator.getBarrelParams()
        // Установка прозрачности
        SFXUtils.calculateAlphaForObject(fireAlong, camera.position, params.direction, false, 8f, 0.9f)
        offsetPosition(params.muzzlePosition, params.direction, FIRE_ALONG_Y_OFFSET, origin)
        SFXUtils.alignObjectPlaneToView(fireAlong, origin, params.direction, camera.position)
        // Wraps the summed time into one loop so the animation repeats; with a loop time of 500, a
        // time of 1200 plays at 200.
        fireAlong.setTime(time % fireAlong.getOneLoopTime())
        // Спрайт
        fireAcross.update(1 / sfx.fireAcrossAnimation.fps)
        // Puts the sprite 35 units ahead of the muzzle along the barrel: muzzle (0,0,100) with
        // direction (0,1,0) gives (0,35,100).
        fireAcross.position.init(params.muzzlePosition).run {
            val direction = params.direction
            x += direction.x * FIRE_ACROSS_Y_OFFSET
            y += direction.y * FIRE_ACROSS_Y_OFFSET
            z += direction.z * FIRE_ACROSS_Y_OFFSET
        }
    }

    private fun playSmokeAndSetPlaying(deltaTime: Float) {
        val params = gunParamsCalculator.getBarrelParams()
        offsetPosition(params.muzzlePosition, params.direction, SMOKE_Y_OFFSET, origin)
        smoke.setEmitterPosition(origin)
        isPlaying = smoke.update(deltaTime)
    }

    /**
     * Writes muzzlePosition + offset * direction into result; a negative offset such as
     * FIRE_ALONG_Y_OFFSET lands behind the muzzle.
     */
    private fun offsetPosition(muzzlePosition: Vector3, direction: Vector3, offset: Float, result: Vector3) {
        result.init(muzzlePosition).run {
            this@run.x += offset * direction.x
            this@run.y += offset * direction.y
            this@run.z += offset * direction.z
        }
    }

    companion object {
        /**
         * Scratch vector shared by all instances. It holds a useful value only right after
         * offsetPosition fills it, and every later call overwrites it.
         */
        private val origin = Vector3()

        const val FIRE_ACROSS_Y_OFFSET = 35.0f
        const val FIRE_ALONG_WIDTH = 150.0f
        const val FIRE_ALONG_LENGTH = 210.0f
        const val FIRE_ALONG_Y_OFFSET = -10.0f
        const val SMOKE_INTERVAL = 0.3f
        const val SMOKE_SIZE = 170.0f
        const val SMOKE_SPEED = 300.0f
        const val SMOKE_TOP = 170.0f
        const val SMOKE_Y_OFFSET = 60.0f
    }

}
