/*
 * Runs target acquisition as one state of an outer state machine by hosting a nested machine that
 * searches, locks and regains a lock. Entering sends StartAimingMessage, then starts the nested
 * machine; exiting stops it first, then sends StopAimingMessage. Nested events arrive through
 * handleChildStateMachineEvent, and the terminal nested states report back as the cancelled event
 * or an event built from the LockResult.
 */
package alternativa.tanks.battle.weapons.types.striker.fsm

import alternativa.tanks.battle.weapons.aiming.AimingWeapon
import alternativa.tanks.battle.weapons.aiming.LockResult
import alternativa.tanks.battle.weapons.aiming.fsm.CancelledState
import alternativa.tanks.battle.weapons.aiming.fsm.TargetLockedState
import alternativa.tanks.battle.weapons.aiming.fsm.TargetSelectionEvent
import alternativa.tanks.battle.weapons.aiming.messages.StartAimingMessage
import alternativa.tanks.battle.weapons.aiming.messages.StopAimingMessage
import alternativa.tanks.fsm.FsmState
import alternativa.tanks.fsm.StateMachine
import alternativa.tanks.fsm.StateMachineBuilderImpl

class TargetSelectionState<OuterFSMEvent : Any>(
        val weapon: AimingWeapon,
        val targetLockedEventConstructor: (LockResult) -> OuterFSMEvent,
        cancelledEvent: OuterFSMEvent
) : FsmState<OuterFSMEvent>() {

    val childStateMachine: StateMachine<TargetSelectionEvent>

    init {
        val builder = StateMachineBuilderImpl<TargetSelectionEvent>()
        val initialState = builder.addState(TargetSearchState(weapon))
        val locking = builder.addState(LockingState(weapon))
        val regaining = builder.addState(RegainLockState(weapon))
        // The terminal states forward their result to the outer state machine
        val cancelled = builder.addState(CancelledState({ fsm }, cancelledEvent))
        // The lambdas read fsm when a terminal state fires, not while this constructor runs.
        val targetLocked = builder.addState(TargetLockedState({ fsm }, targetLockedEventConstructor))

        with(builder) {
            // Deactivation leads from each of the three active states to cancelled, so selection
            // can be aborted at any stage.
            from(initialState) {
                on(locking, TargetSelectionEvent.TargetFound::class)
                on(cancelled, TargetSelectionEvent.Deactivation::class)
            }

            from(locking) {
                on(targetLocked, TargetSelectionEvent.TargetLocked::class)
                // A lost lock goes to regaining rather than straight back to search; from there
                // TargetFound resumes locking and only TargetLockFailed returns to searching.
                on(regaining, TargetSelectionEvent.TargetLockLost::class)
                on(cancelled, TargetSelectionEvent.Deactivation::class)
            }

            from(regaining) {
                on(locking, TargetSelectionEvent.TargetFound::class)
                on(initialState, TargetSelectionEvent.TargetLockFailed::class)
                on(cancelled, TargetSelectionEvent.Deactivation::class)
            }
        }

        childStateMachine = builder.build("StrikerTargetSelection")
    }

    /**
     * Declared after init because the bound reference captures childStateMachine, which is
     * assigned only there.
     */
    var traceTransitions by childStateMachine::traceTransitions

    fun handleChildStateMachineEvent(event: TargetSelectionEvent) {
        childStateMachine.handleEvent(event)
    }

    override fun enter(event: OuterFSMEvent) {
        weapon.weaponEntity.send(StartAimingMessage)
        childStateMachine.start(0, TargetSelectionEvent.Activation)
    }

    override fun exitState(event: OuterFSMEvent) {
        childStateMachine.stop(TargetSelectionEvent.Stopped)
        weapon.weaponEntity.send(StopAimingMessage)
    }
}
