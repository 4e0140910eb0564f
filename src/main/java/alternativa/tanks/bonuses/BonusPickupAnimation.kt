/*
 * Drives the pickup effect for one bonus mesh and returns itself to its pool when done. start()
 * saves the mesh's rotation, attaches this object's color transform, arms a 2000 ms countdown and
 * joins the world tick loop. Each tick lifts and spins the mesh and flashes it bright, then dims
 * it; alpha fades over the last 1700 ms. The first tick after the countdown reaches zero or below
 * calls destroy(), which undoes start() and recycles both the mesh and this animation.
 */
package alternativa.tanks.bonuses

import alternativa.geom.ColorTransform
import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.World
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject

class BonusPickupAnimation(pool: Pool, private val world: World) : PooledObject(pool), TickFunction {

    /**
     * Remaining milliseconds, counted down from PICKUP_ANIMATION_TIME; it may end below zero.
     */
    private var animationTime = 0
    private var bonusMesh: BonusMesh? = null
    private val startRotation = Vector3()
    private var additiveValue = 0

    override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS_1

    private val colorTransform = ColorTransform()

    fun start(bonus: BonusMesh) {
        bonus.readRotation(startRotation)
        bonusMesh = bonus
        bonus.setColorTransform(colorTransform)
        animationTime = PICKUP_ANIMATION_TIME
        additiveValue = 0
        world.addTickFunction(this)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        if (animationTime > 0) {
            playAnimation(deltaMillis)
        } else {
            destroy()
        }
    }

    private fun playAnimation(millis: Int) {
        val dt = millis.toFloat() / 1000f
        // lTime shrinks as the countdown runs, so motion per frame slows: at 2000 ms left with a
        // 16 ms frame, dt = 0.016 and lTime = 0.016.
        val lTime = animationTime * dt / PICKUP_ANIMATION_TIME
        val bonus = bonusMesh!!
        // The first frame in that example rises 300 * 0.016 + 30 * 0.016 = 5.28 units; the second
        // term keeps some rise once lTime nears zero.
        bonus.addZ(UP_SPEED * lTime + UP_SPEED / 10f * dt)
        rotationVector.x = -startRotation.x * lTime
        rotationVector.y = -startRotation.y * lTime
        rotationVector.z = lTime * ANGLE_SPEED + dt * (ANGLE_SPEED / 10f)
        bonus.setRotation(rotationVector)

        // During the first 300 ms the offset climbs 0.68 per ms, so a 16 ms frame adds 10 (10.88
        // truncated), capped at 204.
        if (animationTime > ALPHA_DURATION) {
            additiveValue += (millis.toFloat() * ADDITIVE_SPEED_UP).toInt()
            if (additiveValue > MAX_ADDITIVE_VALUE) {
                additiveValue = MAX_ADDITIVE_VALUE
            }
        } else {
            // Afterwards a 16 ms frame subtracts only 1 (1.92 truncated), floored at 0.
            additiveValue -= (millis.toFloat() * ADDITIVE_SPEED_DOWN).toInt()
            if (additiveValue < 0) {
                additiveValue = 0
            }
        }

        colorTransform.redOffset = additiveValue.toFloat()
        colorTransform.blueOffset = additiveValue.toFloat()
        colorTransform.greenOffset = additiveValue.toFloat()

        if (animationTime < ALPHA_DURATION) {
            // With 850 ms left, alpha is 850 / 1700 = 0.5.
            bonus.alpha = animationTime.toFloat() / ALPHA_DURATION
        }

        animationTime -= millis
    }

    /**
     * This needs a mesh from start(), because the !! throws if bonusMesh is null.
     */
    fun destroy() {
        val bonus = bonusMesh!!
        bonus.setColorTransform(null)
        bonus.removeFromWorld()
        bonus.recycle()
        bonusMesh = null
        world.removeTickFunction(this)
        recycle()
    }

    companion object {
        /**
         * One vector is shared by every instance, which works because it is filled and passed on
         * within a single playAnimation call.
         */
        private val rotationVector = Vector3()
        const val PICKUP_ANIMATION_TIME = 2000
        const val ALPHA_DURATION = 1700
        const val FLASH_DURATION = 300
        const val UP_SPEED = 300f
        const val ANGLE_SPEED = 2f
        const val MAX_ADDITIVE_VALUE = 204
        const val ADDITIVE_SPEED_UP = 0.68f
        const val ADDITIVE_SPEED_DOWN = 0.12f
    }
}
