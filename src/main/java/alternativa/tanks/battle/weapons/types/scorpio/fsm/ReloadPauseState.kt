/*
 * Holds the weapon inert: entering removes the current per-frame logic and installs none of its
 * own.
 */
package alternativa.tanks.battle.weapons.types.scorpio.fsm

import alternativa.tanks.battle.weapons.types.scorpio.components.ScorpioWeapon
import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent
import alternativa.tanks.fsm.FsmState

class ReloadPauseState(val weapon: ScorpioWeapon) : FsmState<StrikerEvent>()  {
    override fun enter(e: StrikerEvent) {
        weapon.clearStateLogic()
    }
}
