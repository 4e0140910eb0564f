/*
 * Idle state of the gauss weapon. It marks the weapon fully ready and raises Activation once the
 * trigger is held and a shot is allowed.
 */
package alternativa.tanks.battle.weapons.types.gauss.fsm

import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.types.gauss.components.GaussWeapon
import alternativa.tanks.fsm.FsmState

internal class IdleState(val weapon: GaussWeapon) : FsmState<GaussEvent>(), AimingWeaponLogic {

    override fun enter(e: GaussEvent) {
        weapon.weaponStatus = 1.0f
        // A stunned entry returns early, so it neither installs this logic nor checks the trigger.
        if (e is GaussEvent.Stunned) {
            return
        }

        if (weapon.isTriggerPulled()) {
        }

        weapon.setStateLogic(this)
        // Checks right away, so a trigger already held activates without waiting for the next
        // update.
        update()
    }

    override fun update() {
        if (weapon.isTriggerPulled() && weapon.isShotAllowed())
            fsm.handleEvent(GaussEvent.Activation)
    }
}
