/*
 * Holds after sniper mode was interrupted until the trigger is released. It then clears the
 * weapon's logic and reports StateComplete.
 */
package alternativa.tanks.battle.weapons.types.shaft.fsm

import alternativa.tanks.battle.weapons.types.shaft.ShaftLogic
import alternativa.tanks.battle.weapons.types.shaft.components.ShaftWeapon
import alternativa.tanks.fsm.FsmState

class InterrupedSniperModeState(private val weapon: ShaftWeapon) : FsmState<ShaftEvent>(), ShaftLogic {

    override fun enter(e: ShaftEvent) {
        weapon.setLogic(this)
    }

    override fun update() {
        if (!weapon.isTriggerPulled) {
            // Logic is cleared here because this class overrides no exitState.
            weapon.clearLogic()
            fsm.handleEvent(ShaftEvent.StateComplete)
        }
    }
}
