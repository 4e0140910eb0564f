/*
 * Receives a stream weapon's start and stop, and each new direction together with its hit targets.
 */
package alternativa.tanks.models.weapons.stream

import alternativa.math.Vector3

interface StreamWeaponListener {

    fun onStart()

    fun onStop()

    fun onTargetsUpdated(direction: Vector3, targets: List<TargetHitPosition>)

}
