/*
 * Fires one shot on entry and at once raises Reload with the single-shot reload time, without
 * waiting for an update.
 */
package alternativa.tanks.battle.weapons.types.striker.fsm

import alternativa.tanks.battle.weapons.types.striker.components.StrikerWeapon
import alternativa.tanks.fsm.FsmState

class SingleShotState(private val weapon: StrikerWeapon) : FsmState<StrikerEvent>() {
    override fun enter(e: StrikerEvent) {
        weapon.doSingleShot()
        fsm.handleEvent(StrikerEvent.Reload(weapon.singleShotReloadTimeMs))
    }
}
