/*
 * Callbacks a Shaft weapon reports to: timed quick and aimed shots carrying nullable static and
 * target hit points, the start of energy drain, and manual-mode and targeting transitions.
 */
package alternativa.tanks.models.weapon.shaft

import alternativa.math.Vector3
import alternativa.physics.Body

interface IShaftWeaponCallback {
    fun onBeginEnergyDrain(time: Int)
    fun onQuickShot(
        time: Int,
        staticHitPoint: Vector3?,
        target: Body?,
        targetHitPoint: Vector3?
    )

    fun onAimedShot(
        time: Int,
        staticHitPoint: Vector3?,
        target: Body?,
        targetHitPoint: Vector3?
    )

    fun enteredInManualMode()
    fun onManualTargetingStart()
    fun onManualTargetingStop()
}
