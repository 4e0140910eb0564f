/*
 * Fires a single lightning and completes straight away.
 */
package alternativa.tanks.battle.weapons.types.tesla.fsm

import alternativa.tanks.battle.weapons.types.tesla.components.TeslaWeapon
import alternativa.tanks.fsm.FsmState

class LightningState(private val weapon: TeslaWeapon) : FsmState<TeslaEvent>() {

    override fun enter(e: TeslaEvent) {
        weapon.doLightning()
        fsm.handleEvent(TeslaEvent.StateComplete)
    }

}
