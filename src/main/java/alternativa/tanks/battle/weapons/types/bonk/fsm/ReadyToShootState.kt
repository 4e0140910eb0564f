/*
 * Idle, fully loaded state that waits for the trigger and then starts the pre-charge.
 */
package alternativa.tanks.battle.weapons.types.bonk.fsm

import alternativa.tanks.battle.weapons.types.bonk.components.BonkLogic
import alternativa.tanks.battle.weapons.types.bonk.components.BonkWeapon
import alternativa.tanks.fsm.FsmState

class ReadyToShootState(private val weapon: BonkWeapon) : FsmState<BonkEvent>(), BonkLogic {

    override fun enter(e: BonkEvent) {
        weapon.isTriggerPulled
        // Entry marks the weapon as fully loaded.
        weapon.weaponStatus = 1f
        weapon.setLogic(this)
    }

    override fun update() {
        // Needs both a pulled trigger and canShoot; otherwise the check repeats on the next
        // update.
        if(weapon.isTriggerPulled && weapon.canShoot()) {
            weapon.preCharging()
            fsm.handleEvent(BonkEvent.PreCharge)
        }
    }

    override fun exitState(e: BonkEvent) {
        weapon.clearLogic()
    }

}
