/*
 * Runs the weapon's continuous electricity mode while the trigger is held. It discharges once per
 * period, charges every frame, and completes once the trigger is released.
 */
package alternativa.tanks.battle.weapons.types.tesla.fsm

import alternativa.tanks.battle.weapons.types.tesla.TeslaLogic
import alternativa.tanks.battle.weapons.types.tesla.components.TeslaWeapon
import alternativa.tanks.fsm.FsmState

class ElectricityState(private val weapon: TeslaWeapon) : FsmState<TeslaEvent>(), TeslaLogic {

    private var nextLightningTime: Int = 0

    /**
     * A Discharge round trip neither enters nor leaves electricity mode; only EnterElectricityMode
     * calls enterElectricityMode.
     */
    override fun enter(e: TeslaEvent) {
        weapon.setLogic(this)
        if (e is TeslaEvent.EnterElectricityMode) {
            weapon.enterElectricityMode()
        }
        // Checks the trigger right away instead of waiting for the next frame.
        update(0)
    }

    override fun update(deltaMillis: Int) {
        if (weapon.isTriggerPulled()) {
            // nextLightningTime is not reset on enter, so the period still applies across
            // re-entries; with time 1000 and period 250, the next discharge needs time above 1250.
            if (weapon.time > nextLightningTime) {
                nextLightningTime = weapon.time + weapon.lightningPeriodMs
                fsm.handleEvent(TeslaEvent.Discharge)
            }
            weapon.charge(deltaMillis)
        } else {
            fsm.handleEvent(TeslaEvent.StateComplete)
        }
    }

    override fun exitState(e: TeslaEvent) {
        // Discharge leaves electricity mode switched on.
        if (e !is TeslaEvent.Discharge) {
            weapon.leaveElectricityMode()
        }
        weapon.clearLogic()
    }
}
