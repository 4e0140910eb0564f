/*
 * Handles firing with no target. Entry registers the state as the context's per-update logic,
 * drains energy at the idle discharge speed and broadcasts IdleFireMessage. Each update checks
 * trigger release, then exhausted energy, then a found target, and leaves through exit on the
 * first that holds.
 */
package alternativa.tanks.battle.weapons.types.isis.states

import alternativa.tanks.battle.weapons.types.isis.IsisStateLogic
import alternativa.tanks.battle.weapons.types.isis.components.IsisContext
import alternativa.tanks.battle.weapons.types.isis.events.NoEnergyEvent
import alternativa.tanks.battle.weapons.types.isis.events.StopEvent
import alternativa.tanks.battle.weapons.types.isis.events.TargetLockedEvent
import alternativa.tanks.battle.weapons.types.isis.messages.IdleFireMessage
import alternativa.tanks.fsm.FsmState

class IdleState(
        private val ctx: IsisContext
) : FsmState<Any>(), IsisStateLogic {

    override fun enter(e: Any) {
        ctx.setStateLogic(this)
        ctx.setEnergyChangeSpeed(ctx.dischargeIdleSpeed)
        ctx.sendEntityMessage(IdleFireMessage)
    }

    override fun update() {
        if (!ctx.isTriggerPulled) {
            exit(StopEvent)
        }
        else {
            // Energy at or below zero counts as exhausted, and this is checked before searching,
            // so an empty weapon never locks a target from this state.
            if (ctx.energy <= 0) {
                exit(NoEnergyEvent)
            }
            else {
                val hit = ctx.findTarget()
                if (hit != null) {
                    exit(TargetLockedEvent(hit.shape.body, hit.position))
                }
            }
        }
    }

    /**
     * The next state's enter registers its own logic during handleEvent, so the logic is cleared
     * first; clearing afterwards would wipe what the new state just set.
     */
    private fun exit(event: Any) {
        ctx.clearStateLogic()
        fsm.handleEvent(event)
    }

    /**
     * The idle discharge speed is read from the context again, so a changed value takes effect
     * without re-entering the state.
     */
    override fun reconfigure() {
        ctx.setEnergyChangeSpeed(ctx.dischargeIdleSpeed)
    }
}
