/*
 * On entry, sets the weapon status to 1 and calls clearStateLogic. Leaving happens only through
 * the transitions ScorpioFsm defines.
 */
package alternativa.tanks.battle.weapons.types.scorpio.fsm

import alternativa.tanks.battle.weapons.types.scorpio.components.ScorpioWeapon
import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent
import alternativa.tanks.fsm.FsmState

class StunState(val weapon: ScorpioWeapon) : FsmState<StrikerEvent>() {

    override fun enter(e: StrikerEvent) {
        weapon.weaponStatus = 1f
        weapon.clearStateLogic()
    }

}
