/*
 * Waits a fixed preparation time after starting the globe lightning preparation and then raises
 * GlobeLightning.
 */
package alternativa.tanks.battle.weapons.types.tesla.fsm

import alternativa.tanks.battle.weapons.types.tesla.TeslaLogic
import alternativa.tanks.battle.weapons.types.tesla.components.TeslaWeapon
import alternativa.tanks.fsm.FsmState

class GlobeLightningChargingState(
        private val weapon: TeslaWeapon,
        private val globeLightningPreparingTimeMs: Int
) : FsmState<TeslaEvent>(), TeslaLogic {

    private var preparingTime: Int = 0

    override fun enter(e: TeslaEvent) {
        weapon.setLogic(this)
        // Resets the counter on every entry so that each charge waits for the full time.
        preparingTime = 0
        weapon.prepareGlobeLightning()
    }

    override fun update(deltaMillis: Int) {
        preparingTime += deltaMillis
        // The comparison is strict: with a limit of 500 and steps of 100, the event fires on the
        // sixth update, at 600.
        if (preparingTime > globeLightningPreparingTimeMs) {
            fsm.handleEvent(TeslaEvent.GlobeLightning)
        }
    }

    override fun exitState(e: TeslaEvent) {
        weapon.clearLogic()
    }
}
