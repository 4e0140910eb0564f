/*
 * Closed set of events that drive the target-selection state machine; being sealed, a
 * when-expression over them can be checked for exhaustiveness.
 */
package alternativa.tanks.battle.weapons.aiming.fsm

import alternativa.tanks.battle.weapons.aiming.LockResult

sealed class TargetSelectionEvent {
    object Deactivation : TargetSelectionEvent()
    class TargetFound(val lockResult: LockResult, val isNewTarget: Boolean) : TargetSelectionEvent()
    class TargetLocked(val lockResult: LockResult) : TargetSelectionEvent()
    /**
     * Carries only the id of the lost target, not a full lock result.
     */
    class TargetLockLost(val targetId: Long) : TargetSelectionEvent()
    object TargetLockFailed : TargetSelectionEvent()
    object Activation : TargetSelectionEvent()
    object Stopped : TargetSelectionEvent()
    object Interrupted : TargetSelectionEvent()
}
