/*
 * Chooses between a single shot and a salvo: it registers itself as weapon logic and checks the
 * trigger on each update. It raises StartTargetSearch once the trigger has been held for
 * TARGET_SEARCH_DELAY ms. It raises SingleShot as soon as the trigger is released or the weapon is
 * buffed.
 */
package alternativa.tanks.battle.weapons.types.striker.fsm

import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.types.striker.components.StrikerWeapon
import alternativa.tanks.fsm.FsmState

class ShootingModeSelectionState(private val weapon: StrikerWeapon) : FsmState<StrikerEvent>(),
    AimingWeaponLogic {
    private var targetSearchStartTime: Int = 0

    override fun enter(e: StrikerEvent) {
        // Example: entered at time 1000, target search can start from time 1200.
        targetSearchStartTime = weapon.time + TARGET_SEARCH_DELAY
        weapon.setStateLogic(this)
    }

    // Holding the trigger long enough starts target search, releasing it fires a single shot
    override fun update() {
        if (weapon.isTriggerPulled() && !weapon.isBuffed) {
            if (weapon.time >= targetSearchStartTime) {
                fsm.handleEvent(StrikerEvent.StartTargetSearch)
            }
        } else {
            fsm.handleEvent(StrikerEvent.SingleShot)
        }
    }

    override fun exitState(e: StrikerEvent) {
        weapon.clearStateLogic()
    }

    companion object {
        const val TARGET_SEARCH_DELAY = 200
    }
}
