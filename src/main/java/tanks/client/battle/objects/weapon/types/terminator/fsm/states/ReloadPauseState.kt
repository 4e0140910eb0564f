/*
 * A pause with no timing of its own. Entering only clears the state logic, so no update runs here
 * until another event moves the FSM on.
 */
package tanks.client.battle.objects.weapon.types.terminator.fsm.states

import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent
import alternativa.tanks.battle.weapons.types.terminator.TerminatorWeapon
import alternativa.tanks.fsm.FsmState

class ReloadPauseState(
        val ctx: TerminatorWeapon
) : FsmState<StrikerEvent>() {

    override fun enter(e: StrikerEvent) {
        ctx.clearStateLogic()
    }
}
