/*
 * Mutable record of a locked target's id and its lock point in global and local coordinates. The
 * vector fields are val, so update and copy refill them through init rather than reassigning them.
 */
package alternativa.tanks.battle.weapons.aiming

import alternativa.math.Vector3

class LockResult {

    var targetId = 0L
    val globalLockPoint = Vector3()
    val localLockPoint = Vector3()

    fun update(targetId: Long, globalLockPoint: Vector3, localLockPoint: Vector3) {
        this.targetId = targetId
        this.globalLockPoint.init(globalLockPoint)
        this.localLockPoint.init(localLockPoint)
    }

    fun copy(other: LockResult) {
        targetId = other.targetId
        globalLockPoint.init(other.globalLockPoint)
        localLockPoint.init(other.localLockPoint)
    }
}
