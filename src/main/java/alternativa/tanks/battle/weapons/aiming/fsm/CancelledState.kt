/*
 * A target-selection state that, once entered, reports cancellation to an enclosing state machine
 * and otherwise stays idle.
 */
package alternativa.tanks.battle.weapons.aiming.fsm

import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.fsm.FsmState
import alternativa.tanks.fsm.StateMachine

class CancelledState<in OuterFSMEvent : Any>(
        private val outerFsmProvider: () -> StateMachine<OuterFSMEvent>,
        private val cancelledEvent: OuterFSMEvent
) : FsmState<TargetSelectionEvent>(), AimingWeaponLogic {

    override fun enter(e: TargetSelectionEvent) {
        // The outer machine is fetched on each entry, so it can be created after this state.
        outerFsmProvider().handleEvent(cancelledEvent)
    }

    override fun update() {
    }
}
