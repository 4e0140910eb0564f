/*
 * Charges the weapon while it waits, and raises SelectMode when the trigger is pulled and a shot
 * is allowed.
 */
package alternativa.tanks.battle.weapons.types.tesla.fsm

import alternativa.tanks.battle.weapons.types.tesla.TeslaLogic
import alternativa.tanks.battle.weapons.types.tesla.components.TeslaWeapon
import alternativa.tanks.fsm.FsmState

class IdleReloadState(private val weapon: TeslaWeapon) : FsmState<TeslaEvent>(), TeslaLogic {

    override fun enter(e: TeslaEvent) {
        weapon.setLogic(this)
        // Lets a trigger that is already held select a mode at once.
        update(0)
    }

    override fun update(deltaMillis: Int) {
        if (weapon.isTriggerPulled() && weapon.isShotAllowed) {
            fsm.handleEvent(TeslaEvent.SelectMode)
        }
        // Charging happens even on the frame that raises SelectMode.
        weapon.charge(deltaMillis)
    }

    override fun exitState(e: TeslaEvent) {
        weapon.clearLogic()
    }

}
