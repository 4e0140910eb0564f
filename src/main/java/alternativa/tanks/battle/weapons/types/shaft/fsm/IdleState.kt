/*
 * Waiting state of the Shaft fire state machine. It installs itself as the weapon's logic and asks
 * for shot-mode selection once the trigger is pulled and a shot is allowed, checking once on entry
 * and again on each update.
 */
package alternativa.tanks.battle.weapons.types.shaft.fsm

import alternativa.tanks.battle.weapons.types.shaft.ShaftLogic
import alternativa.tanks.battle.weapons.types.shaft.components.ShaftWeapon
import alternativa.tanks.fsm.FsmState

class IdleState(private val weapon: ShaftWeapon) : FsmState<ShaftEvent>(), ShaftLogic {

    override fun enter(e: ShaftEvent) {
        weapon.setLogic(this)
        update()
    }

    override fun update() {
        if (weapon.isTriggerPulled && weapon.isShotAllowed()) {
            fsm.handleEvent(ShaftEvent.SelectShotMode)
        }
    }

    override fun exitState(e: ShaftEvent) {
        weapon.clearLogic()
    }
}
