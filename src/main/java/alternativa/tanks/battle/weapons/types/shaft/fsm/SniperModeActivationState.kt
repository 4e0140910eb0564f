/*
 * Runs sniper-mode activation. Entry starts activation on the weapon and sets an end time. While
 * the trigger is held, an under-ground turret interrupts and reaching the end time completes;
 * releasing the trigger raises QuickShot.
 */
package alternativa.tanks.battle.weapons.types.shaft.fsm

import alternativa.tanks.battle.weapons.types.shaft.ShaftLogic
import alternativa.tanks.battle.weapons.types.shaft.components.ShaftWeapon
import alternativa.tanks.fsm.FsmState

class SniperModeActivationState(val weapon: ShaftWeapon, val activationDurationMs: Int) : FsmState<ShaftEvent>(), ShaftLogic {
    private var activationEndTime = 0

    override fun enter(e: ShaftEvent) {
        activationEndTime = weapon.time + activationDurationMs
        weapon.startSniperModeActivation()
        weapon.setLogic(this)
    }

    override fun update() {
        if (weapon.isTriggerPulled) {
            when {
                // The under-ground check comes first, so it wins even once the end time has
                // passed.
                weapon.isTurretUnderGround() -> fsm.handleEvent(ShaftEvent.StateInterrupted)
                weapon.time >= activationEndTime -> fsm.handleEvent(ShaftEvent.StateComplete)
            }
        } else {
            fsm.handleEvent(ShaftEvent.QuickShot)
        }
    }

    override fun exitState(e: ShaftEvent) {
        weapon.clearLogic()
        // Only a completed activation keeps sniper mode; an interruption, a release or any other
        // exit event cancels it.
        if (e !is ShaftEvent.StateComplete) {
            weapon.cancelSniperMode()
        }
    }
}
