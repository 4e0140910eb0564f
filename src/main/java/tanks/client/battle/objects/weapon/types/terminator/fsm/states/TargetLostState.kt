/*
 * Gives a limited window to regain a lost lock target. Entry keeps the target only if it is still
 * valid, and sets a deadline maxLockRegainTimeMs ahead. Each update with the trigger held tries to
 * lock again; on success it returns to locking with isNewTarget false, so the earlier countdown
 * resumes. Expiry, an invalid target or a released trigger stop aiming and end the attempt.
 */
package tanks.client.battle.objects.weapon.types.terminator.fsm.states

import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.aiming.LockResult
import alternativa.tanks.battle.weapons.aiming.messages.StopAimingMessage
import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent
import alternativa.tanks.battle.weapons.types.terminator.TerminatorWeapon
import alternativa.tanks.fsm.FsmState

class TargetLostState(
        private val ctx: TerminatorWeapon,
        private val maxLockRegainTimeMs: Int
) : FsmState<StrikerEvent>(), AimingWeaponLogic {

    private var lockRegainTimeEnd: Int = 0

    private val lockResult = LockResult()

    override fun enter(e: StrikerEvent) {
        val lost = e as StrikerEvent.TargetLockLost
        if (ctx.isValidTarget(lost.targetId)) {
            lockResult.targetId = lost.targetId
            lockRegainTimeEnd = ctx.time + maxLockRegainTimeMs
            ctx.setStateLogic(this)
        } else {
            // A target that is already invalid fails at once, without installing update logic.
            exit(StrikerEvent.TargetLockFailed, true)
        }
    }

    override fun update() {
        if (ctx.isTriggerPulled()) {
            // The deadline is exclusive: entered at 1000 with 500 ms, an update at 1500 fails.
            if (lockRegainTimeEnd > ctx.time && ctx.isValidTarget(lockResult.targetId)) {
                if (ctx.lockTarget(lockResult, lockResult.targetId)) {
                    // Aiming continues after this, so StopAimingMessage is not sent.
                    exit(StrikerEvent.TargetFound(lockResult, false), false)
                }
            } else {
                ctx.weaponStatus = 1f
                exit(StrikerEvent.TargetLockFailed, true)
            }
        } else {
            exit(StrikerEvent.Deactivation, true)
        }
    }

    /**
     * lockingStopped chooses whether to send StopAimingMessage; it is sent before the FSM event.
     */
    private fun exit(event: StrikerEvent, lockingStopped: Boolean) {
        ctx.clearStateLogic()
        if (lockingStopped) {
            ctx.sendEntityMessage(StopAimingMessage)
        }
        fsm.handleEvent(event)
    }
}
