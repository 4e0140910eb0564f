/*
 * Places an object at a fixed world point pushed `offsetToCamera` units toward the camera. The
 * point either comes from the constructor or is copied in by `init`. Each update recomputes the
 * unit direction from the point to the camera.
 */
package alternativa.tanks.battle.weapons.effects

import alternativa.engine3d.core.Object3D
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.Object3DPositionProvider
import kotlin.math.sqrt

class GlobalPositionProvider(
        private val offsetToCamera: Float,
        position: Vector3? = null
) : Object3DPositionProvider {

    /**
     * A vector passed in is used directly, not copied, so `init` writes into the caller's vector.
     */
    private val position: Vector3 = position ?: Vector3()

    override fun initPosition(obj: Object3D) {
    }

    override fun updateObjectPosition(obj: Object3D, camera: GameCamera, timeDeltaMs: Int) {
        // Set direction (camera - global pos)
        toCamera.x = camera.position.x - position.x
        toCamera.y = camera.position.y - position.y
        toCamera.z = camera.position.z - position.z

        val lengthSquared = toCamera.x * toCamera.x + toCamera.y * toCamera.y + toCamera.z * toCamera.z

        // When the camera sits exactly on the point, the direction falls back to the x axis,
        // because y and z are already 0.
        if (lengthSquared == 0f) {
            toCamera.x = 1f
        } else {
            val scale = 1f / sqrt(lengthSquared)
            toCamera.x *= scale
            toCamera.y *= scale
            toCamera.z *= scale
        }

        // Set position
        obj.x = position.x + offsetToCamera * toCamera.x
        obj.y = position.y + offsetToCamera * toCamera.y
        obj.z = position.z + offsetToCamera * toCamera.z
    }

    override fun destroy() {
    }

    fun init(position: Vector3) {
        this.position.init(position)
    }

    companion object {
        /**
         * Scratch vector shared by all instances and rewritten on every update.
         */
        private val toCamera = Vector3()
    }
}
