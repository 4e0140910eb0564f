/*
 * Moves an object along a straight line whose speed changes by a uniform scalar acceleration. init
 * copies the start point, velocity and acceleration into vectors this object owns, so callers may
 * reuse theirs. initPosition places the object at the start point. Each updateObjectPosition
 * advances the object by velocity times elapsed seconds and then rescales the velocity to the new
 * speed.
 */
package alternativa.tanks.sfx

import alternativa.engine3d.core.Object3D
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject
import kotlin.math.sqrt

/**
 * Moves by given uniform acceleration.
 */
class MovingObject3DPositionProvider(pool: Pool): PooledObject(pool), Object3DPositionProvider {
    var initialPosition: Vector3 = Vector3()
    var velocity: Vector3 = Vector3()
    var acceleration: Float = 0f

    override fun initPosition(obj: Object3D) {
        obj.x = initialPosition.x
        obj.y = initialPosition.y
        obj.z = initialPosition.z
    }

    fun init(initialPosition: Vector3, velocity: Vector3, acceleration: Float) {
        this.initialPosition.init(initialPosition)
        this.velocity.init(velocity)
        this.acceleration = acceleration
    }

    override fun updateObjectPosition(obj: Object3D, camera: GameCamera, timeDeltaMs: Int) {
        // Milliseconds to seconds, e.g. 16 ms gives 0.016.
        val t: Float = timeDeltaMs*0.001f

        // The step uses the velocity from before this frame's speed change.
        obj.x += velocity.x*t
        obj.y += velocity.y*t
        obj.z += velocity.z*t

        var velocityLength: Float = velocity.length()
        // Acceleration alters only speed, not direction: speed 10 with acceleration -50 over 0.1 s
        // becomes 5.
        velocityLength += acceleration*t

        if (velocityLength <= 0f) {
            // Once the speed reaches zero or below, the velocity is zeroed, so a decelerating
            // object stops instead of reversing.
            velocity.init()
        } else {
            val squaredVelocityLength: Float = velocity.x*velocity.x + velocity.y*velocity.y + velocity.z*velocity.z
            if (squaredVelocityLength == 0f) {
                // A zero velocity gaining positive speed takes the direction (1, 0, 0) before
                // scaling.
                velocity.x = 1f
            } else {
                val divLength = 1.0f/sqrt(squaredVelocityLength)
                velocity.x *= divLength
                velocity.y *= divLength
                velocity.z *= divLength
            }
            // Unit direction times the new speed.
            velocity.scale(velocityLength)
        }
    }

    override fun destroy() {
        recycle()
    }
}
