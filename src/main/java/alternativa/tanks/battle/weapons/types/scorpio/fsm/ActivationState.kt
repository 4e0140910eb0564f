/*
 * Handles the moment after the trigger is first pulled, choosing between an immediate primary shot
 * and a target search. enter sets a search deadline and installs this state as the weapon's
 * per-frame logic. update then polls the trigger: releasing it, or an active buff, fires at once,
 * while holding past the delay starts the search.
 */
package alternativa.tanks.battle.weapons.types.scorpio.fsm

import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.types.scorpio.components.ScorpioWeapon
import alternativa.tanks.battle.weapons.types.scorpio.fsm.events.PrimaryShotEvent
import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent
import alternativa.tanks.fsm.FsmState

class ActivationState(private val weapon: ScorpioWeapon) : FsmState<StrikerEvent>(), AimingWeaponLogic {
    private var targetSearchStartTime = 0

    override fun enter(e: StrikerEvent) {
        // Example: entering at time 1000 allows the search from 1300 if the trigger is still held.
        targetSearchStartTime = weapon.time + TARGET_SEARCH_DELAY
        weapon.setStateLogic(this)
    }

    override fun update() {
        val trigger = weapon.isTriggerPulled()
        if (trigger && !weapon.isBuffed) {
            if (weapon.time >= targetSearchStartTime) {
                exit(StrikerEvent.StartTargetSearch)
            }
        } else {
            weapon.tryToPrimaryShot()
            exit(PrimaryShotEvent)
        }
    }

    private fun exit(event: StrikerEvent) {
        // Clearing before handling the event means any logic the next state installs during
        // handleEvent is not undone afterwards.
        weapon.clearStateLogic()
        fsm.handleEvent(event)
    }

    companion object {
        const val TARGET_SEARCH_DELAY = 300 // ms
    }
}
