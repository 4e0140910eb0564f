/*
 * Receives notice of aimed shell shots. One kind names a target entity by its id along with a
 * local point. The other kind is aimed at a world position.
 */
package alternativa.tanks.models.weapons.shell

import alternativa.math.Vector3

interface TargetShellWeaponListener {

    fun onShotWithTarget(barrelIndex: Byte,
                         shotId: Int,
                         direction: Vector3,
                         targetId: Long,
                         localTargetPoint: Vector3)

    fun onShotToPosition(barrelIndex: Byte,
                         shotId: Int,
                         direction: Vector3,
                         position: Vector3)

}
