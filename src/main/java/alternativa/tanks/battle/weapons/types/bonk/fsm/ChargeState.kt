/*
 * Second half of charging: after the hold, waits out the rest of the charge time, then strikes and
 * hands over to reloading.
 */
package alternativa.tanks.battle.weapons.types.bonk.fsm

import alternativa.tanks.battle.weapons.types.bonk.components.BonkLogic
import alternativa.tanks.battle.weapons.types.bonk.components.BonkReloadingData
import alternativa.tanks.battle.weapons.types.bonk.components.BonkWeapon
import alternativa.tanks.fsm.FsmState

class ChargeState(private val weapon: BonkWeapon, private val reloadingData: BonkReloadingData) : FsmState<BonkEvent>(), BonkLogic {
    private var finishTime: Int = 0

    override fun enter(e: BonkEvent) {
        weapon.setLogic(this)
        // Counts only the time left after the hold that PreChargeState already waited, e.g. a 1000
        // ms charge with a 400 ms hold strikes 600 ms after entry.
        finishTime =  weapon.time + reloadingData.chargingTimeMs - reloadingData.chargingHoldingTimeMs
    }

    override fun update() {
        if(weapon.time >= finishTime) {
            // The strike happens before the transition, while this state is still the weapon's
            // logic.
            weapon.hit()
            fsm.handleEvent(BonkEvent.Reload)
        }
    }

    override fun exitState(e: BonkEvent) {
        weapon.clearLogic()
    }
}
