/*
 * Places an object at a point offset from a base position along a direction by a given distance.
 * init copies the position and normal, normalizes the normal and computes the result once.
 * initPosition and updateObjectPosition both copy that stored result, so the object stays put
 * every frame. Later changes to position or normal take effect only after compute runs again, and
 * the normal must then already be unit length for distance to be a true length.
 */
package alternativa.tanks.sfx

import alternativa.engine3d.core.Object3D
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject
import kotlin.math.sqrt

/**
 * Takes `position` and move the affected object along given `normal` on given `distance`.
 */
class NormalObject3DPositionProvider(pool: Pool): PooledObject(pool), Object3DPositionProvider {
    var position: Vector3 = Vector3()
    var normal: Vector3 = Vector3()
    private var distance = 0f

    private var computedPosition: Vector3 = Vector3()

    fun init(position: Vector3, normal: Vector3, distance: Float) {
        this.position.init(position)
        this.normal.init(normal)
        this.distance = distance

        // Normalize normal
        with (this.normal) {
            val squaredLength = x*x + y*y + z*z
            if (squaredLength == 0f) {
                // A zero normal becomes (1, 0, 0), so the offset still has a defined direction.
                x = 1.0f
            } else {
                // For example (0, 3, 4) has squared length 25 and factor 0.2, giving (0, 0.6,
                // 0.8).
                val divLength = 1f/sqrt(squaredLength)
                x *= divLength
                y *= divLength
                z *= divLength
            }
        }

        compute()
    }

    // Position shifted along the normal by the distance
    fun compute() {
        computedPosition.init(normal)
        // Unit normal (0, 0, 1), distance 5 and position (10, 0, 0) give (10, 0, 5).
        computedPosition.scale(distance)
        computedPosition.add(position)
    }

    override fun initPosition(obj: Object3D) {
        obj.x = computedPosition.x
        obj.y = computedPosition.y
        obj.z = computedPosition.z
    }

    override fun updateObjectPosition(obj: Object3D, camera: GameCamera, timeDeltaMs: Int) {
        initPosition(obj)
    }

    override fun destroy() {
        // The vectors are kept; the next init overwrites all of them.
        recycle()
    }
}
