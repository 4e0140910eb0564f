/*
 * Locks the weapon out after its energy runs out. Entry registers the state as the context's
 * logic, switches energy to the recharge speed passed in and broadcasts StopFireMessage. Update
 * never checks the energy level. It leaves only on trigger release, raising StopEvent, so holding
 * the trigger keeps the weapon stopped while energy refills.
 */
package alternativa.tanks.battle.weapons.types.isis.states

import alternativa.tanks.battle.weapons.types.isis.IsisStateLogic
import alternativa.tanks.battle.weapons.types.isis.components.IsisContext
import alternativa.tanks.battle.weapons.types.isis.events.StopEvent
import alternativa.tanks.battle.weapons.types.isis.messages.StopFireMessage
import alternativa.tanks.fsm.FsmState

/**
 * Wait while energy is restored and trigger has been released.
 */
class NoEnergyState(
        private val ctx: IsisContext,
        private val energyRechargeSpeed: Float
) : FsmState<Any>(), IsisStateLogic {

    override fun enter(e: Any) {
        ctx.setStateLogic(this)
        ctx.setEnergyChangeSpeed(energyRechargeSpeed)
        ctx.sendEntityMessage(StopFireMessage)
    }

    override fun update() {
        if (!ctx.isTriggerPulled) {
            ctx.clearStateLogic()
            fsm.handleEvent(StopEvent)
        }
    }

    override fun reconfigure() {
        ctx.setEnergyChangeSpeed(energyRechargeSpeed)
    }

}
