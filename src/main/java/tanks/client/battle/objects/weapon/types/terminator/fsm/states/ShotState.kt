/*
 * A passing state for the primary shot. Entering sends the shot message for the charged barrel and
 * at once asks the FSM to reload for reloadTimeMs, so it never installs per-frame logic.
 */
package tanks.client.battle.objects.weapon.types.terminator.fsm.states

import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent
import alternativa.tanks.battle.weapons.types.terminator.TerminatorWeapon
import alternativa.tanks.battle.weapons.types.terminator.fsm.events.PrimaryShotEvent
import alternativa.tanks.battle.weapons.types.terminator.messages.TerminatorPrimaryShotMessage
import alternativa.tanks.fsm.FsmState

class ShotState(
        private val ctx: TerminatorWeapon,
        private val reloadTimeMs: Int
) : FsmState<StrikerEvent>() {

    override fun enter(e: StrikerEvent) {
        // Only a PrimaryShotEvent may lead here, which is the event ChargeState sends; anything
        // else makes the cast throw.
        val event = e as PrimaryShotEvent
        ctx.sendEntityMessage(TerminatorPrimaryShotMessage(event.barrelIndex))
        fsm.handleEvent(StrikerEvent.Reload(reloadTimeMs))
    }
}
