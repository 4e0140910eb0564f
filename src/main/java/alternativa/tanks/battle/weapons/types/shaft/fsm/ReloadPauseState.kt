/*
 * State with no entry action and no logic of its own.
 */
package alternativa.tanks.battle.weapons.types.shaft.fsm

import alternativa.tanks.fsm.FsmState

class ReloadPauseState : FsmState<ShaftEvent>() {

    override fun enter(e: ShaftEvent) {
    }
}
