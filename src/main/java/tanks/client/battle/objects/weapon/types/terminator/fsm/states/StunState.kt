/*
 * Stops per-frame weapon logic while stunned and leaves weaponStatus at full. It has no update, so
 * leaving this state depends on an event from elsewhere.
 */
package tanks.client.battle.objects.weapon.types.terminator.fsm.states

import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent
import alternativa.tanks.battle.weapons.types.terminator.TerminatorWeapon
import alternativa.tanks.fsm.FsmState

class StunState(
        val ctx: TerminatorWeapon
) : FsmState<StrikerEvent>() {

    override fun enter(e: StrikerEvent) {
        ctx.weaponStatus = 1f
        ctx.clearStateLogic()
    }
}
