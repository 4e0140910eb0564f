/*
 * Target-locking state driven by TargetSelectionEvent: on entry it takes over the found target's
 * lock, registers itself as weapon logic and sends a start message. While the trigger is held,
 * each update re-locks the same target and counts the lock time down by the elapsed weapon time.
 * It then either raises TargetLocked or sends a position update. Losing the target sends LockLost
 * and raises TargetLockLost, and releasing the trigger raises Deactivation. remainingLockTime
 * survives between entries, so a re-acquired target resumes its countdown.
 */
package alternativa.tanks.battle.weapons.types.striker.fsm

import alternativa.math.Vector3
import alternativa.tanks.battle.weapons.aiming.AimingWeapon
import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.aiming.LockResult
import alternativa.tanks.battle.weapons.aiming.fsm.TargetSelectionEvent
import alternativa.tanks.battle.weapons.aiming.messages.LockCompleteMessage
import alternativa.tanks.battle.weapons.aiming.messages.LockLost
import alternativa.tanks.battle.weapons.types.striker.messages.StartLockingMessage
import alternativa.tanks.battle.weapons.types.striker.messages.UpdateLockMessage
import alternativa.tanks.fsm.FsmState

class LockingState(val weapon: AimingWeapon) : FsmState<TargetSelectionEvent>(), AimingWeaponLogic {
    /**
     * Weapon time at entry or at the previous successful lock, so each update subtracts only the
     * time since then.
     */
    private var prevTime: Int = 0
    private var remainingLockTime: Int = 0
    private val lockResult = LockResult()

    override fun enter(e: TargetSelectionEvent) {
        require(e is TargetSelectionEvent.TargetFound)
        prevTime = weapon.time
        val found: TargetSelectionEvent.TargetFound = e
        // A re-acquired target keeps the lock time that was left
        if (found.isNewTarget) {
            remainingLockTime = weapon.targetLockDurationMs
        }
        // Fills the state's own LockResult from the event's, which lockTarget then refreshes on
        // each update.
        lockResult.copy(found.lockResult)
        weapon.setStateLogic(this)
        sendLockStart(lockResult.targetId, lockResult.globalLockPoint, found.isNewTarget)
    }

    override fun update() {
        if (weapon.isTriggerPulled()) {
            if (weapon.lockTarget(lockResult, lockResult.targetId)) {
                // Example: with targetLockDurationMs 1000 and updates 16 ms apart, the value goes
                // 984, 968 and so on, and reaches -8 on the 63rd update.
                remainingLockTime -= weapon.time - prevTime
                prevTime = weapon.time
                // Status falls from 1 toward 0 as the lock nears completion; with 250 of 1000 ms
                // left it reads 0.25.
                weapon.weaponStatus = remainingLockTime.toFloat() / weapon.targetLockDurationMs
                if (remainingLockTime <= 0) {
                    sendLockComplete()
                    fsm.handleEvent(TargetSelectionEvent.TargetLocked(lockResult))
                } else {
                    sendLockUpdate(lockResult.globalLockPoint)
                }
            } else {
                sendLockLost()
                fsm.handleEvent(TargetSelectionEvent.TargetLockLost(lockResult.targetId))
            }
        } else {
            fsm.handleEvent(TargetSelectionEvent.Deactivation)
        }
    }

    override fun handleEvent(e: TargetSelectionEvent) {
        // An interruption restarts the countdown from the full duration but does not leave the
        // state.
        if (e == TargetSelectionEvent.Interrupted) {
            remainingLockTime = weapon.targetLockDurationMs
        }
    }

    private fun sendLockStart(targetId: Long, globalLockPoint: Vector3, isNewTarget: Boolean) {
        this.weapon.weaponEntity.send(StartLockingMessage(targetId, globalLockPoint, isNewTarget))
    }

    private fun sendLockUpdate(globalLockPoint: Vector3) {
        this.weapon.weaponEntity.send(UpdateLockMessage(globalLockPoint))
    }

    private fun sendLockComplete() {
        this.weapon.weaponEntity.send(LockCompleteMessage)
    }

    private fun sendLockLost() {
        this.weapon.weaponEntity.send(LockLost)
    }

    override fun exitState(e: TargetSelectionEvent) {
        weapon.clearStateLogic()
    }
}
