/*
 * Runs one target search on entry and forwards the state machine at once. With no hit it raises
 * StartFromIdleStateEvent; otherwise it raises a TargetLockedEvent built from the hit shape's body
 * and hit position.
 */
package alternativa.tanks.battle.weapons.types.isis.states

import alternativa.tanks.battle.weapons.types.isis.components.IsisContext
import alternativa.tanks.battle.weapons.types.isis.events.StartFromIdleStateEvent
import alternativa.tanks.battle.weapons.types.isis.events.TargetLockedEvent
import alternativa.tanks.fsm.FsmState

/**
 * Lookup target and fire if it has been found.
 */
class ActivationState(
        private val ctx: IsisContext
) : FsmState<Any>() {

    override fun enter(e: Any) {
        val hit = ctx.findTarget()
        if (hit == null) {
            fsm.handleEvent(StartFromIdleStateEvent)
        }
        else {
            fsm.handleEvent(TargetLockedEvent(hit.shape.body, hit.position))
        }
    }

}
