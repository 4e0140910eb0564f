/*
 * Keeps a lock on a found target for a set time while the trigger stays pulled. Entry copies the
 * lock result and resets the remaining time only for a new target, so a regained target resumes
 * its earlier countdown. Each update re-locks the target and subtracts the elapsed time. It then
 * completes, reports progress, loses the lock, or deactivates on trigger release, and each outcome
 * sends an entity message before the FSM event.
 */
package tanks.client.battle.objects.weapon.types.terminator.fsm.states

import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.aiming.LockResult
import alternativa.tanks.battle.weapons.aiming.messages.LockCompleteMessage
import alternativa.tanks.battle.weapons.aiming.messages.LockLost
import alternativa.tanks.battle.weapons.aiming.messages.StopAimingMessage
import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent
import alternativa.tanks.battle.weapons.types.striker.messages.StartLockingMessage
import alternativa.tanks.battle.weapons.types.striker.messages.UpdateLockMessage
import alternativa.tanks.battle.weapons.types.terminator.TerminatorWeapon
import alternativa.tanks.fsm.FsmState

class LockingState(
        private val ctx: TerminatorWeapon,
        private val lockgDurationMs: Int
) : FsmState<StrikerEvent>(), AimingWeaponLogic {

    private var prevTime: Int = 0
    private var remainingLockTime: Float = 0.toFloat()
    private val lockResult = LockResult()

    override fun enter(e: StrikerEvent) {
        val targetFound = e as StrikerEvent.TargetFound
        prevTime = ctx.time
        if (targetFound.isNewTarget) {
            // For a regained target remainingLockTime keeps its old value, for example 400 of 1000
            // ms still to go.
            remainingLockTime = lockgDurationMs.toFloat()
        }
        lockResult.copy(targetFound.lockResult)

        ctx.setStateLogic(this)
        ctx.sendEntityMessage(StartLockingMessage(lockResult.targetId, lockResult.globalLockPoint, targetFound.isNewTarget))
    }

    override fun update() {
        if (ctx.isTriggerPulled()) {
            if (ctx.lockTarget(lockResult, lockResult.targetId)) {
                // Time is measured since the previous update. Entered at 1000 with 1000 ms to go,
                // an update at 1250 leaves 750 ms and a weaponStatus of 0.75.
                remainingLockTime -= (ctx.time - prevTime).toFloat()
                prevTime = ctx.time
                ctx.weaponStatus = remainingLockTime / lockgDurationMs.toFloat()
                // Completes at or below zero, and any overshoot past zero is dropped.
                if (remainingLockTime <= 0) {
                    ctx.sendEntityMessage(LockCompleteMessage)
                    exit(StrikerEvent.TargetLocked(lockResult))
                } else {
                    ctx.sendEntityMessage(UpdateLockMessage(lockResult.globalLockPoint))
                }
            } else {
                ctx.sendEntityMessage(LockLost)
                // Passes the target id so that TargetLostState can try to regain the same target.
                exit(StrikerEvent.TargetLockLost(lockResult.targetId))
            }
        } else {
            ctx.sendEntityMessage(StopAimingMessage)
            exit(StrikerEvent.Deactivation)
        }
    }

    private fun exit(event: StrikerEvent) {
        ctx.clearStateLogic()
        fsm.handleEvent(event)
    }
}
