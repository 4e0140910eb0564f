/*
 * Idle state of the Striker weapon: on entry it sets weaponStatus to 1. Each update then raises
 * Activation once the trigger is held and a shot is allowed.
 */
package alternativa.tanks.battle.weapons.types.striker.fsm

import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.types.striker.components.StrikerWeapon
import alternativa.tanks.fsm.FsmState

class IdleState(weapon: StrikerWeapon) : FsmState<StrikerEvent>(), AimingWeaponLogic {
    private val weapon: StrikerWeapon = weapon

    override fun enter(e: StrikerEvent) {
        weapon.weaponStatus = 1.0F
        // After a stun the state does not register itself as weapon logic, so it stays passive
        // until entered again.
        if (e !is StrikerEvent.Stunned) {
            weapon.isTriggerPulled()
            weapon.setStateLogic(this)
            // An immediate check lets a trigger that is already held activate the weapon on the
            // entering tick.
            update()
        }
    }

    override fun update() {
        if (weapon.isTriggerPulled() && weapon.isShotAllowed()) {
            fsm.handleEvent(StrikerEvent.Activation)
        }
    }

    override fun exitState(e: StrikerEvent) {
        weapon.clearStateLogic()
    }
}
