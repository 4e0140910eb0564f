/*
 * Decides between continuous electricity and globe lightning by how long the trigger is held after
 * entry.
 */
package alternativa.tanks.battle.weapons.types.tesla.fsm

import alternativa.tanks.battle.weapons.types.tesla.TeslaLogic
import alternativa.tanks.battle.weapons.types.tesla.components.TeslaWeapon
import alternativa.tanks.fsm.FsmState

class ModeSelectionState(
        private val weapon: TeslaWeapon,
        private val lightningModeActivationDelayMs: Int
) : FsmState<TeslaEvent>(), TeslaLogic {

    private var lightningModeActivationTime: Int = 0

    override fun enter(e: TeslaEvent) {
        // The deadline is set before the first update, so with time 2000 and a delay of 300,
        // holding the trigger until 2300 enters electricity mode.
        lightningModeActivationTime = weapon.time + lightningModeActivationDelayMs
        weapon.setLogic(this)
        update(0)
    }

    override fun update(deltaMillis: Int) {
        if (weapon.isTriggerPulled()) {
            // The check is >=, so the exact deadline already counts.
            if (weapon.time >= lightningModeActivationTime) {
                fsm.handleEvent(TeslaEvent.EnterElectricityMode)
            }
        } else {
            // Releasing before the deadline starts charging only if globe lightning is enabled and
            // charged; otherwise the event is Cancel.
            if (weapon.isGlobeLightningEnabled && weapon.isGlobeLightningCharged) {
                fsm.handleEvent(TeslaEvent.Charging)
            } else {
                fsm.handleEvent(TeslaEvent.Cancel)
            }
        }
    }

    override fun exitState(e: TeslaEvent) {
        weapon.clearLogic()
    }

}
