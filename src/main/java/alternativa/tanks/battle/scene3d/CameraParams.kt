/*
 * Holds a camera's fov, position and Euler rotation. It is filled by copying from vectors, another
 * instance or a Camera3D, or by aiming at a point or in a direction.
 */
package alternativa.tanks.battle.scene3d

import alternativa.engine3d.core.Camera3D
import alternativa.math.HALF_PI
import alternativa.math.Vector3
import kotlin.math.atan2
import kotlin.math.hypot

class CameraParams {
    var fov = 1.0471976f
    val position = Vector3(0f, 0f, 0f)
    val rotation = Vector3(0f, 0f, 0f)

    fun setFrom(position: Vector3, rotation: Vector3) {
        this.position.init(position)
        this.rotation.init(rotation)
    }

    fun setFrom(other: CameraParams) {
        fov = other.fov
        position.init(other.position)
        rotation.init(other.rotation)
    }

    fun setFrom(camera: Camera3D) {
        fov = camera.fov
        camera.getPosition(position)
        camera.getRotation(rotation)
    }

    /**
     * Pitch is the elevation minus HALF_PI, so a level target gives -HALF_PI. Heading is 0 for a
     * target along +y and -HALF_PI for one along +x. Roll is zeroed.
     */
    fun lookAt(point: Vector3) {
        val x = point.x - position.x
        val y = point.y - position.y
        val z = point.z - position.z
        rotation.x = atan2(z, hypot(x, y)) - HALF_PI
        rotation.y = 0f
        rotation.z = -atan2(x, y)
    }

    fun lookInDirection(dir: Vector3) {
        rotation.x = atan2(dir.z, hypot(dir.x, dir.y)) - HALF_PI
        rotation.y = 0f
        rotation.z = -atan2(dir.x, dir.y)
    }
}
