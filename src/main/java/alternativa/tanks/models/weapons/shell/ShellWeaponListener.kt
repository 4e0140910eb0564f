/*
 * Receives notice of real shots, with an optional muzzle, and of dummy shots.
 */
package alternativa.tanks.models.weapons.shell

import alternativa.math.Vector3

interface ShellWeaponListener {

    fun onShot(barrelIndex: Byte, shotId: Int, direction: Vector3, muzzle: Vector3?)

    fun onDummyShot(barrelIndex: Byte)

}
