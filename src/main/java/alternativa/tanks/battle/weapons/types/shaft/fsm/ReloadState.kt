/*
 * Times the reload and reports StateComplete once the weapon clock reaches the end time, keeping
 * that end time across a stun.
 */
package alternativa.tanks.battle.weapons.types.shaft.fsm

import alternativa.tanks.battle.weapons.types.shaft.ShaftLogic
import alternativa.tanks.battle.weapons.types.shaft.components.ShaftWeapon
import alternativa.tanks.fsm.FsmState

class ReloadState(private val weapon: ShaftWeapon) : FsmState<ShaftEvent>(), ShaftLogic {
    /**
     * Kept after exit so that entering again on StunExpired can extend it.
     */
    private var reloadEndTime = 0
    private var stunStartTime = 0

    override fun enter(e: ShaftEvent) {
        // Example: the reload ends at 5000, a stun starts at 4000 and expires at 7000, so the new
        // end is 5000 + 7000 − 4000 = 8000 and the 1000 ms left is preserved.
        reloadEndTime = when (e) {
            // Resuming after a stun: extend the reload by the time spent stunned
            is ShaftEvent.StunExpired -> reloadEndTime + weapon.time - stunStartTime
            else -> weapon.time + weapon.reloadTimeMs
        }
        weapon.setLogic(this)
    }

    override fun update() {
        if (weapon.time >= reloadEndTime) {
            weapon.isTriggerPulled
            fsm.handleEvent(ShaftEvent.StateComplete)
        }
    }

    override fun exitState(e: ShaftEvent) {
        weapon.clearLogic()
        if (e is ShaftEvent.Stunned) {
            // Only a Stunned exit records this time; a later StunExpired entry depends on it.
            stunStartTime = weapon.time
        }
    }
}
