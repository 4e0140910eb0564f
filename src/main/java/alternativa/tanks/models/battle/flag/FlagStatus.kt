/*
 * Holds a flag's position and rotation as vectors that are changed in place through init. This
 * lets one FlagStatus be reused across updates and copied into another.
 */
package alternativa.tanks.models.battle.flag

import alternativa.math.Quaternion
import alternativa.math.Vector3

class FlagStatus(val position: Vector3 = Vector3(), val rotation: Quaternion = Quaternion()) {

    fun apply(position: Vector3, rotation: Quaternion) {
        this.position.init(position)
        this.rotation.init(rotation)
    }

    fun applyPos(position: Vector3) {
        this.position.init(position)
    }

    fun copy(status: FlagStatus) {
        apply(status.position, status.rotation)
    }

    fun copyTo(destStatus: FlagStatus) {
        destStatus.apply(position, rotation)
    }

    /**
     * Blends linearly for position and spherically for rotation. A coeff of 0.5 puts the position
     * midway, so old x 10 and new x 30 give x 20.
     */
    fun interpolate(oldStatus: FlagStatus, newStatus: FlagStatus, coeff: Float) {
        position.x = oldStatus.position.x + (newStatus.position.x - oldStatus.position.x) * coeff
        position.y = oldStatus.position.y + (newStatus.position.y - oldStatus.position.y) * coeff
        position.z = oldStatus.position.z + (newStatus.position.z - oldStatus.position.z) * coeff

        rotation.slerp(oldStatus.rotation, newStatus.rotation, coeff)
    }
}
