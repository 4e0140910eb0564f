/*
 * Places an object at a fixed world point, shifted offsetToCamera units along the unit vector
 * toward the camera on every update. For example, with the point at the origin, the camera at
 * (0,0,10) and an offset of 2, the object ends up at (0,0,2). init sets the point and offset, and
 * destroy returns the provider to its pool.
 */
package alternativa.tanks.sfx

import alternativa.engine3d.core.Object3D
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject

class StaticObject3DPositionProvider(pool: Pool) : PooledObject(pool), Object3DPositionProvider {

    private val position = Vector3()
    private var offsetToCamera = 0f

    fun init(position: Vector3, offsetToCamera: Float = 0f) {
        this.position.init(position)
        this.offsetToCamera = offsetToCamera
    }

    /**
     * Nothing needs setting up here, because all placement happens in updateObjectPosition.
     */
    override fun initPosition(obj: Object3D) {
    }

    override fun updateObjectPosition(obj: Object3D, camera: GameCamera, timeDeltaMs: Int) {
        val cameraPosition = camera.position
        toCamera.x = cameraPosition.x - position.x
        toCamera.y = cameraPosition.y - position.y
        toCamera.z = cameraPosition.z - position.z
        val squareLength = toCamera.x * toCamera.x + toCamera.y * toCamera.y + toCamera.z * toCamera.z
        // If the camera sits exactly on the point, the shift falls back to the +x direction.
        if (squareLength == 0f) {
            toCamera.x = 1f
        } else {
            val invLength = 1f / Math.sqrt(squareLength.toDouble()).toFloat()
            toCamera.x *= invLength
            toCamera.y *= invLength
            toCamera.z *= invLength
        }
        obj.x = position.x + offsetToCamera * toCamera.x
        obj.y = position.y + offsetToCamera * toCamera.y
        obj.z = position.z + offsetToCamera * toCamera.z
    }

    override fun destroy() {
        recycle()
    }

    companion object {
        /**
         * Scratch vector shared by all instances and overwritten on every update.
         */
        private val toCamera = Vector3()
    }
}
