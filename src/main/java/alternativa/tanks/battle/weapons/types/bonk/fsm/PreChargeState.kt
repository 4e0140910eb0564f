/*
 * Keeps the hammer still for chargingHoldingTimeMs after the trigger, then starts charging and
 * sends Charge. Together with ChargeState this spans chargingTimeMs, the same hold-then-swing
 * split that BonkHammerPreChargingEffect uses.
 */
package alternativa.tanks.battle.weapons.types.bonk.fsm

import alternativa.tanks.battle.weapons.types.bonk.components.BonkLogic
import alternativa.tanks.battle.weapons.types.bonk.components.BonkReloadingData
import alternativa.tanks.battle.weapons.types.bonk.components.BonkWeapon
import alternativa.tanks.fsm.FsmState

class PreChargeState(private val weapon: BonkWeapon, private val reloadingData: BonkReloadingData) : FsmState<BonkEvent>(), BonkLogic {

    private var finishTime: Int = 0

    override fun enter(e: BonkEvent) {
        weapon.setLogic(this)
        // The deadline is measured on weapon.time from the moment of entry.
        finishTime = weapon.time + reloadingData.chargingHoldingTimeMs
    }

    override fun update() {
        if(weapon.time >= finishTime){
            weapon.charging()
            fsm.handleEvent(BonkEvent.Charge)
        }
    }

    override fun exitState(e: BonkEvent) {
        weapon.clearLogic()
    }
}
