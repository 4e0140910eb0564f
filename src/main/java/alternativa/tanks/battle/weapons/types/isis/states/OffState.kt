/*
 * Resting state that recharges energy at the constructor's speed and waits for the trigger. Entry
 * registers the state as the context's logic. Update clears that logic and raises ActivationEvent
 * as soon as the trigger is pulled.
 */
package alternativa.tanks.battle.weapons.types.isis.states

import alternativa.tanks.battle.weapons.types.isis.IsisStateLogic
import alternativa.tanks.battle.weapons.types.isis.components.IsisContext
import alternativa.tanks.battle.weapons.types.isis.events.ActivationEvent
import alternativa.tanks.battle.weapons.types.isis.events.StopEvent
import alternativa.tanks.battle.weapons.types.isis.messages.StopFireMessage
import alternativa.tanks.fsm.FsmState

/**
 * Waits while user turns on weapon.
 */
class OffState(
        private val ctx: IsisContext,
        private val energyRechargeSpeed: Float
) : FsmState<Any>(), IsisStateLogic {


    override fun enter(e: Any) {
        ctx.setStateLogic(this)
        ctx.setEnergyChangeSpeed(energyRechargeSpeed)
        // Only entry by StopEvent broadcasts StopFireMessage; any other entry event sends nothing.
        if (e is StopEvent) {
            ctx.sendEntityMessage(StopFireMessage)
        }
    }

    override fun update() {
        if (ctx.isTriggerPulled) {
            ctx.clearStateLogic()
            fsm.handleEvent(ActivationEvent)
        }
    }

    /**
     * Left empty because the recharge speed is a fixed constructor value with nothing to re-read.
     */
    override fun reconfigure() {
    }
}
