/*
 * Acts as the weapon's per-frame logic while the trigger is held and energy is checked against
 * requiredEnergy. It completes once enough energy exists and deactivates when sniper mode is
 * disabled or the trigger is released.
 */
package alternativa.tanks.battle.weapons.types.shaft.fsm

import alternativa.tanks.battle.weapons.types.shaft.ShaftLogic
import alternativa.tanks.battle.weapons.types.shaft.components.ShaftWeapon
import alternativa.tanks.fsm.FsmState

class WaitForEnergyState(private val weapon: ShaftWeapon, private val requiredEnergy: Float) : FsmState<ShaftEvent>(), ShaftLogic {

    override fun update() {
        when {
            weapon.isSniperModeDisabled -> fsm.handleEvent(ShaftEvent.Deactivation)
            // If the trigger is held with too little energy, no event fires and the state waits
            // for later updates.
            weapon.isTriggerPulled -> if (weapon.energy >= requiredEnergy) fsm.handleEvent(ShaftEvent.StateComplete)
            else -> fsm.handleEvent(ShaftEvent.Deactivation)
        }
    }

    override fun enter(e: ShaftEvent) {
        weapon.setLogic(this)
        // This check on entry lets an already satisfied state move on without waiting a frame.
        update()
    }

    override fun exitState(e: ShaftEvent) {
        weapon.clearLogic()
    }
}
