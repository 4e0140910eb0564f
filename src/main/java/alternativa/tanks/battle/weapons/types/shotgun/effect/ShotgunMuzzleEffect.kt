/*
 * Plays the shotgun muzzle flash as two additive flame planes and a drifting smoke sprite, all
 * placed from a single barrel snapshot. addedToScene must come first: it stores the container,
 * captures the muzzle position and direction, and resets the clock. Each play call then positions
 * the flames and smoke for the current time and advances the clock by the frame delta. Each part
 * is removed from the container once its own lifetime has passed, and play returns false once all
 * three are detached. destroy and close respectively detach the parts and clear their animations.
 */
package alternativa.tanks.battle.weapons.types.shotgun.effect

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3DContainer
import alternativa.math.Vector3
import alternativa.math.frandom
import alternativa.tanks.GameCamera
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.engine3d.AnimatedSprite3D
import alternativa.tanks.sfx.AnimatedPlane
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.sfx.SFXUtils
import alternativa.tanks.utils.createTextureAnimation
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.sfx.ShotgunSFXCC
import tanks.material.paint.TextureResourcesRegistry
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.min
import kotlin.math.sqrt

/**
 * Time is kept in seconds, because play divides the millisecond delta by 1000.
 */
class ShotgunMuzzleEffect(
    private val texturesRegistry: TextureResourcesRegistry,
    private val sfx: ShotgunSFXCC,
    private val gunParamsCalculator: GunParamsCalculator
) : GraphicEffect, AutoCloseable {
    private val fireAlong: AnimatedPlane
    private val fireAcross: AnimatedPlane
    private val smoke: AnimatedSprite3D
    private val muzzlePosition = Vector3()
    private val muzzleDirection = Vector3()

    private var maxSmokeDistance: Float = 0.toFloat()
    private var container: Object3DContainer? = null
    private var time: Float = 0.toFloat()

    /**
     * The along plane gets a vertical offset of half its size, while the across plane has no
     * offset.
     */
    init {
        fireAlong = AnimatedPlane(FIRE_SIZE, FIRE_SIZE, 0f, FIRE_SIZE / 2f, 0f)
        fireAcross = AnimatedPlane(FIRE_SIZE, FIRE_SIZE, 0f, 0f, 0f)
        smoke = AnimatedSprite3D(SMOKE_SIZE, SMOKE_SIZE)
        initFireAlong()
        initFireAcross()
        initSmoke()
    }

    private fun initFireAcross() {
        val animation = createTextureAnimation(
                texturesRegistry.get(sfx.shotAcrossTexture.data), sfx.shotAcrossTexture)
        fireAcross.init(animation, sfx.shotAcrossTexture.fps)
        fireAcross.blendMode = BlendMode.ADD

        // поворот по траектории
        fireAcross.rotationX = atan2(muzzleDirection.z.toDouble(), sqrt((muzzleDirection.x * muzzleDirection.x + muzzleDirection.y * muzzleDirection.y).toDouble())
                .toFloat()
                .toDouble())
                .toFloat() - PI.toFloat() / 2f
        fireAcross.rotationY = 0f
        // поворот в горизонтальной плоскости
        fireAcross.rotationZ = -atan2(muzzleDirection.x.toDouble(), muzzleDirection.y.toDouble()).toFloat()
    }

    private fun initFireAlong() {
        val animation = createTextureAnimation(
                texturesRegistry.get(sfx.shotAlongTexture.data), sfx.shotAlongTexture)
        fireAlong.blendMode = BlendMode.ADD
        fireAlong.init(animation, sfx.shotAlongTexture.fps)
    }

    private fun initSmoke() {
        val texture = texturesRegistry.get(sfx.smokeTexture.data)
        smoke.setAnimationData(createTextureAnimation(texture, sfx.smokeTexture))
        smoke.setFrameIndex(0)
        // A random start angle keeps successive shots from showing identical smoke.
        smoke.rotation = frandom() * 2f * PI.toFloat()
        // With this value the smoke travel range in playSmoke is min(5000-100, 400), which is 400.
        this.maxSmokeDistance = MAX_DISTANCE
    }

    /**
     * The parts stay hidden until the first play call, so nothing flashes before it is positioned.
     */
    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        fireAcross.visible = false
        fireAlong.visible = false
        smoke.visible = false

        container.addChild(fireAlong)
        container.addChild(fireAcross)
        container.addChild(smoke)

        // The barrel is sampled only here, so the effect stays at the shot origin even if the gun
        // moves afterwards.
        val params = gunParamsCalculator.getBarrelParams()
        muzzlePosition.init(params.muzzlePosition)
        muzzleDirection.init(params.direction)
        fireAcross.rotationX = atan2(muzzleDirection.z.toDouble(), sqrt((muzzleDirection.x * muzzleDirection.x + muzzleDirection.y * muzzleDirection.y).toDouble())).toFloat() - PI.toFloat() / 2f
        fireAcross.rotationZ = -atan2(muzzleDirection.x.toDouble(), muzzleDirection.y.toDouble()).toFloat()

        // Resetting the clock lets an instance be added again and replay from the start.
        time = 0f
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        // A false return tells the caller that every part has expired.
        if (this.allNotHaveParent()) return false
        fireAcross.visible = true
        fireAlong.visible = true
        // This is set unconditionally, but playSmoke may hide the smoke again during its delay.
        smoke.visible = true

        val deltaTime = timeDeltaMs / 1000f
        playFire(camera)
        playSmoke(deltaTime)

        // The clock advances after drawing, so the first frame renders at time 0.
        time += deltaTime
        checkForRemoveChildren()

        return true
    }

    private fun allNotHaveParent(): Boolean {
        return fireAlong.parent == null && fireAcross.parent == null && smoke.parent == null
    }

    private fun playFire(camera: GameCamera) {
        // вспышка вдоль ствола
        // alpha эффекта вдоль ствола на удалении
        SFXUtils.calculateAlphaForObject(fireAlong, camera.position, muzzleDirection, false, 8f, 0.9f)

        // alpha эффекта с модульными вспышками
        SFXUtils.calculateAlphaForObject(fireAcross, camera.position, muzzleDirection, true, 4f, 0.3f)

        // длинная вспышка вдоль ствола
        fireAlong.setTime(time)
        // корректируем положение плоскости вдоль ствола
        val frame = (time * sfx.shotAlongTexture.fps).toInt()

        // Frame 5 shifts the origin 0.7*135 = 94.5 units forward and later frames shift it 135,
        // following the flame as it stretches.
        if (frame == 5) {
            // originAlong is a shared scratch vector, valid only within this call.
            val vector = originAlong.init(muzzlePosition)
            vector.x = vector.x + muzzleDirection.x * (0.7f * FIRE_SIZE / 2f)
            vector.y = vector.y + muzzleDirection.y * (0.7f * FIRE_SIZE / 2f)
            vector.z = vector.z + muzzleDirection.z * (0.7f * FIRE_SIZE / 2f)
        } else if (frame >= 6) {
            val vector = originAlong.init(muzzlePosition)
            vector.x = vector.x + muzzleDirection.x * (FIRE_SIZE / 2f)
            vector.y = vector.y + muzzleDirection.y * (FIRE_SIZE / 2f)
            vector.z = vector.z + muzzleDirection.z * (FIRE_SIZE / 2f)
        } else {
            originAlong.init(muzzlePosition)
        }
        SFXUtils.alignObjectPlaneToView(fireAlong, originAlong, muzzleDirection, camera.position)

        // модульные вспышки, передвигаем хвост ближе к стволу
        fireAcross.setTime(time)

        val t = (time * sfx.shotAcrossTexture.fps).toInt()
        // Each frame steps the plane another 27 units out from 27; frame 3, for example, gives
        // 108.
        val distance = t * 0.1f * FIRE_SIZE + 0.1f * FIRE_SIZE

        fireAcross.x = muzzlePosition.x + distance * muzzleDirection.x
        fireAcross.y = muzzlePosition.y + distance * muzzleDirection.y
        fireAcross.z = muzzlePosition.z + distance * muzzleDirection.z
    }

    private fun playSmoke(deltaTime: Float) {
        if (time > SMOKE_DELAY_TIME) {
            smoke.visible = true
            smoke.setFrameIndex((time * smoke.fps).toInt())

            // The square root makes the smoke move fast at first and then slow down; at time
            // 0.405, t = sqrt(0.325/1.3) = 0.5.
            val t = sqrt(((time - SMOKE_DELAY_TIME) / SMOKE_LIFE_TIME).toDouble()).toFloat()
            val radius = if (maxSmokeDistance > SMOKE_RESP_DISTANCE) {
                // The radius runs from 100 to 500; at t = 0.5 it is 300.
                SMOKE_RESP_DISTANCE + t * min(maxSmokeDistance - SMOKE_RESP_DISTANCE, SMOKE_MOVE_DISTANCE)
            } else {
                smoke.visible = false
                0f
            }

            smoke.x = muzzlePosition.x + radius * muzzleDirection.x
            smoke.y = muzzlePosition.y + radius * muzzleDirection.y
            // At t = 0.5 the smoke has risen 75, is scaled 1.75 and has alpha 0.5.
            smoke.z = muzzlePosition.z + radius * muzzleDirection.z + t * SMOKE_LIFT_DISTANCE

            val scale = 1f + t * (SMOKE_SCALE - 1f)
            smoke.scaleX = scale
            smoke.scaleY = scale
            smoke.scaleZ = scale
            smoke.alpha = 1f - t

            val rotation = smoke.rotation
            // The smoke turns at 0.3 radians per second.
            smoke.rotation = rotation - deltaTime * 0.3f
        } else {
            smoke.visible = false
        }
    }

    /**
     * This needs addedToScene to have set the container; the smoke is removed after 1.38 seconds.
     */
    private fun checkForRemoveChildren() {
        if (time > fireAlong.getOneLoopTime()) {
            container!!.removeChild(fireAlong)
        }
        if (time > fireAcross.getOneLoopTime()) {
            container!!.removeChild(fireAcross)
        }
        if (time > SMOKE_LIFE_TIME + SMOKE_DELAY_TIME) {
            container!!.removeChild(smoke)
        }
    }

    /**
     * This detaches all three parts at once, and it also needs the container from addedToScene.
     */
    override fun destroy() {
        container!!.removeChild(fireAlong)
        container!!.removeChild(fireAcross)
        container!!.removeChild(smoke)
    }

    /**
     * This clears each part's animation data, separately from detaching them in destroy.
     */
    override fun close() {
        fireAcross.clear()
        fireAlong.clear()
        smoke.clear()
    }

    companion object {
        @JvmField
        val originAlong = Vector3()

        /**
         * This value serves as the plane size and as the unit for the flame offsets in playFire.
         */
        const val FIRE_SIZE = 270f

        const val SMOKE_SIZE = 200f
        /**
         * The smoke times are in seconds, and its distances are in the same units as FIRE_SIZE.
         */
        const val SMOKE_LIFE_TIME = 1.3f
        const val SMOKE_RESP_DISTANCE = 100f
        const val SMOKE_MOVE_DISTANCE = 400f
        const val SMOKE_LIFT_DISTANCE = 150f
        const val SMOKE_SCALE = 2.5f
        const val SMOKE_DELAY_TIME = 0.08f

        const val MAX_DISTANCE = 5000f
    }
}
