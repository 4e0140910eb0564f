/*
 * Events that drive the Striker state machine. Object members are plain signals, while class
 * members carry data such as a reload duration, a lock result or a target id.
 */
package alternativa.tanks.battle.weapons.types.striker.fsm

import alternativa.tanks.battle.weapons.aiming.LockResult

interface StrikerEvent {
    object WeaponStart : StrikerEvent
    object WeaponStop : StrikerEvent
    object Activation : StrikerEvent
    object Deactivation : StrikerEvent
    /**
     * Duration in milliseconds that ReloadState counts up to.
     */
    class Reload(val reloadDurationMs: Int) : StrikerEvent
    object SingleShot : StrikerEvent
    object StartTargetSearch : StrikerEvent
    object StateComplete : StrikerEvent
    class TargetFound(val lockResult: LockResult,
                      val isNewTarget: Boolean) : StrikerEvent
    class TargetLocked(val lockResult: LockResult) : StrikerEvent
    class TargetLockLost(val targetId: Long) : StrikerEvent
    object TargetLockFailed : StrikerEvent
    object Stunned : StrikerEvent
    object StunExpired : StrikerEvent
    object Buffed : StrikerEvent
    object BuffExpired : StrikerEvent
    object SalvoInterrupted : StrikerEvent
}
