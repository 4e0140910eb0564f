/*
 * Keeps the weapon fully ready, with status 1, and polls the trigger each update. The first pull
 * it sees removes this logic and raises Activation.
 */
package alternativa.tanks.battle.weapons.types.scorpio.fsm

import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.types.scorpio.components.ScorpioWeapon
import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent
import alternativa.tanks.fsm.FsmState

class IdleState(private val weapon: ScorpioWeapon) : FsmState<StrikerEvent>(), AimingWeaponLogic {
    override fun enter(e: StrikerEvent) {
        // Launchers are closed only when arriving through Deactivation, not through other events.
        if (e is StrikerEvent.Deactivation) {
            weapon.closeRocketLaunchers()
        }
        weapon.weaponStatus = 1f
        weapon.isTriggerPulled()
        weapon.setStateLogic(this)
    }

    override fun update() {
        if (weapon.isTriggerPulled()) {
            weapon.clearStateLogic()
            fsm.handleEvent(StrikerEvent.Activation)
        }
    }
}
