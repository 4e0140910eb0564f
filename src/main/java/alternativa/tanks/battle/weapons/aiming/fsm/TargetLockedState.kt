/*
 * A target-selection state that, on entry, turns the lock result of the triggering event into an
 * outer-machine event and forwards it; its per-frame update does nothing.
 */
package alternativa.tanks.battle.weapons.aiming.fsm

import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.aiming.LockResult
import alternativa.tanks.fsm.FsmState
import alternativa.tanks.fsm.StateMachine

class TargetLockedState<in OuterFSMEvent : Any>(
        private val outerFsmProvider: () -> StateMachine<OuterFSMEvent>,
        private val converter: (LockResult) -> OuterFSMEvent
) : FsmState<TargetSelectionEvent>(), AimingWeaponLogic {

    override fun enter(e: TargetSelectionEvent) {
        // Entry must come from a TargetLocked event; any other event makes this cast throw
        // ClassCastException.
        val targetLocked = e as TargetSelectionEvent.TargetLocked
        outerFsmProvider().handleEvent(converter(targetLocked.lockResult))
    }

    override fun update() {
    }
}
