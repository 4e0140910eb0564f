/*
 * Chooses between a simple shot and an aimed power shot. Releasing the trigger or being buffed
 * raises SimpleShot. Holding the trigger past a short delay raises StartTargetSearch.
 */
package alternativa.tanks.battle.weapons.types.gauss.fsm

import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.types.gauss.components.GaussWeapon
import alternativa.tanks.fsm.FsmState

internal class ModeSelectionState(val weapon: GaussWeapon) : FsmState<GaussEvent>(), AimingWeaponLogic {
    var targetSearchStartTime: Int = 0

    override fun enter(e: GaussEvent) {
        // For example, entering at time 1000 allows target search from time 1200 onward.
        targetSearchStartTime = weapon.time + TARGET_SEARCH_DELAY
        weapon.setStateLogic(this)
    }

    override fun update() {
        // A buffed weapon always takes the simple shot, even while the trigger is held.
        if (weapon.isTriggerPulled() && !weapon.isBuffed) {
            if (weapon.time >= targetSearchStartTime && weapon.isShotAllowed()) {
                fsm.handleEvent(GaussEvent.StartTargetSearch)
            }
        } else {
            fsm.handleEvent(GaussEvent.SimpleShot)
        }
    }

    override fun exitState(e: GaussEvent) {
        weapon.clearStateLogic()
    }

    companion object {
        const val TARGET_SEARCH_DELAY: Int = 200
    }
}
