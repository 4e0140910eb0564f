/*
 * Decides, after the trigger is pulled, between a primary shot and rocket target search. While
 * canShoot is false nothing happens. Once it is true, releasing the trigger starts charging on the
 * current primary barrel. Holding it until TARGET_SEARCH_DELAY ms after entry starts target
 * search.
 */
package tanks.client.battle.objects.weapon.types.terminator.fsm.states

import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent
import alternativa.tanks.battle.weapons.types.terminator.TerminatorWeapon
import alternativa.tanks.fsm.FsmState

import tanks.client.battle.objects.weapon.types.terminator.fsm.events.PrimaryChargeEvent

class ActivationState(
        private val ctx: TerminatorWeapon,
        private val chargingTimeMs: Int
) : FsmState<StrikerEvent>(), AimingWeaponLogic {

    private var targetSearchStartTime: Int = 0

    override fun enter(e: StrikerEvent) {
        // The search time is fixed on entry. For example, entering at 1000 means search can start
        // at 1300 or later.
        targetSearchStartTime = ctx.time + TARGET_SEARCH_DELAY
        ctx.setStateLogic(this)
    }

    override fun update() {
        if (ctx.canShoot) {
            if (ctx.isTriggerPulled()) {
                if (ctx.time >= targetSearchStartTime) {
                    exit(StrikerEvent.StartTargetSearch)
                }
            } else {
                exit(PrimaryChargeEvent(chargingTimeMs, ctx.currentPrimaryBarrel))
            }
        }
    }

    /**
     * Detaches this state's per-frame logic before the FSM moves on, so update no longer runs
     * here.
     */
    private fun exit(event: StrikerEvent) {
        ctx.clearStateLogic()
        fsm.handleEvent(event)
    }

    companion object {
        const val TARGET_SEARCH_DELAY = 300
    }
}
