/*
 * A Striker state whose entry does nothing and which registers no weapon logic.
 */
package alternativa.tanks.battle.weapons.types.striker.fsm

import alternativa.tanks.fsm.FsmState

class ReloadPauseState : FsmState<StrikerEvent>() {
    override fun enter(e: StrikerEvent) {
    }
}
