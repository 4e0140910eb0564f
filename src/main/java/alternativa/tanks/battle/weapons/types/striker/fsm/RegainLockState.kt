/*
 * Grace state after a lock is lost: it remembers the lost target's id. While the trigger is held
 * and the deadline has not passed, each update tries to lock that same target again. Success
 * raises TargetFound with isNewTarget false, so the locking state keeps its remaining lock time. A
 * passed deadline, an invalid target or an Interrupted event sends LockFailed and raises
 * TargetLockFailed, and releasing the trigger raises Deactivation.
 */
package alternativa.tanks.battle.weapons.types.striker.fsm

import alternativa.tanks.battle.weapons.aiming.AimingWeapon
import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.aiming.LockResult
import alternativa.tanks.battle.weapons.aiming.fsm.TargetSelectionEvent
import alternativa.tanks.battle.weapons.aiming.messages.LockFailed
import alternativa.tanks.fsm.FsmState

class RegainLockState(val weapon: AimingWeapon) : FsmState<TargetSelectionEvent>(), AimingWeaponLogic {
    private var lockRegainDeadline: Int = 0
    private val lockResult = LockResult()

    override fun enter(e: TargetSelectionEvent) {
        require(e is TargetSelectionEvent.TargetLockLost)
        val lockLost: TargetSelectionEvent.TargetLockLost = e
        lockResult.targetId = lockLost.targetId
        // Example: entered at time 5000 with maxLockRegainTimeMs 1500, regaining is possible only
        // while time is below 6500.
        lockRegainDeadline = weapon.time + weapon.maxLockRegainTimeMs
        weapon.setStateLogic(this)
    }

    override fun update() {
        if (weapon.isTriggerPulled()) {
            if (weapon.time < lockRegainDeadline && weapon.isValidTarget(lockResult.targetId)) {
                // A failed lock attempt leaves the state unchanged and is retried on the next
                // update.
                if (weapon.lockTarget(lockResult, lockResult.targetId)) {
                    fsm.handleEvent(TargetSelectionEvent.TargetFound(lockResult, false))
                }
            } else {
                sendLockFailed()
                fsm.handleEvent(TargetSelectionEvent.TargetLockFailed)
            }
        } else {
            fsm.handleEvent(TargetSelectionEvent.Deactivation)
        }
    }

    override fun handleEvent(e: TargetSelectionEvent) {
        if (e == TargetSelectionEvent.Interrupted) {
            sendLockFailed()
            fsm.handleEvent(TargetSelectionEvent.TargetLockFailed)
        }
    }

    override fun exitState(e: TargetSelectionEvent) {
        weapon.clearStateLogic()
    }

    private fun sendLockFailed() {
        weapon.weaponEntity.send(LockFailed)
    }
}
