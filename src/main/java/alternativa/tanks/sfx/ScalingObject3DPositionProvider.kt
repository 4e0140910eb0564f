/*
 * Moves a pooled effect object at a constant velocity while growing its scale. init stores the
 * start position, velocity and scale step. initPosition then places the object and resets its
 * scale to 1, and each updateObjectPosition advances it. destroy returns this instance to its
 * pool.
 */
package alternativa.tanks.sfx

import alternativa.engine3d.core.Object3D
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject

class ScalingObject3DPositionProvider(pool: Pool) : PooledObject(pool), Object3DPositionProvider {

    private val initialPosition = Vector3()
    private val velocity = Vector3()
    private var scaleVelocity = 0f

    override fun initPosition(obj: Object3D) {
        obj.x = initialPosition.x
        obj.y = initialPosition.y
        obj.z = initialPosition.z
        obj.scaleX = 1f
        obj.scaleY = 1f
        obj.scaleZ = 1f
    }

    fun init(initialPosition: Vector3, velocity: Vector3, scaleVelocity: Float) {
        this.initialPosition.init(initialPosition)
        this.velocity.init(velocity)
        this.scaleVelocity = scaleVelocity
    }

    override fun updateObjectPosition(obj: Object3D, camera: GameCamera, timeDeltaMs: Int) {
        // Milliseconds become seconds so velocity is per second; 16 ms moves the object by 0.016 ×
        // velocity.
        val dt = timeDeltaMs * 0.001f
        obj.x += dt * velocity.x
        obj.y += dt * velocity.y
        obj.z += dt * velocity.z
        // Scale grows by scaleVelocity on each call, whatever timeDeltaMs is.
        obj.scaleX += scaleVelocity
        obj.scaleY += scaleVelocity
        obj.scaleZ += scaleVelocity
    }

    override fun destroy() {
        recycle()
    }
}
