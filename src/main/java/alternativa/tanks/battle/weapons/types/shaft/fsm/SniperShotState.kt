/*
 * Fires the sniper shot on entry and at once raises Reload, so the machine never stays in this
 * state.
 */
package alternativa.tanks.battle.weapons.types.shaft.fsm

import alternativa.tanks.battle.weapons.types.shaft.components.ShaftWeapon
import alternativa.tanks.fsm.FsmState

class SniperShotState(private val weapon: ShaftWeapon) : FsmState<ShaftEvent>() {

    override fun enter(e: ShaftEvent) {
        weapon.doSniperShot()
        fsm.handleEvent(ShaftEvent.Reload)
    }
}
