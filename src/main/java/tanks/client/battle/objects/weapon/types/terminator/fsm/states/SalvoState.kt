/*
 * Fires a salvo of guided rockets at a locked target. Entry copies the lock and sets the first
 * launch to the current time, so the first rocket goes out on the next update and later ones
 * follow every launchIntervalMs. After the last rocket, or on a stun, the launcher closes and the
 * FSM receives a Reload for reloadTimeMs. Leaving the state clears the per-frame logic.
 */
package tanks.client.battle.objects.weapon.types.terminator.fsm.states

import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.aiming.LockResult
import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent
import alternativa.tanks.battle.weapons.types.terminator.TerminatorWeapon
import alternativa.tanks.fsm.FsmState

class SalvoState(
        private val ctx: TerminatorWeapon,
        private val rocketsCount: Int,
        private val launchIntervalMs: Int,
        private val reloadTimeMs: Int

        ) : FsmState<StrikerEvent>(), AimingWeaponLogic {

    private var rocketsLeft: Int = 0
    private var nextLaunchTime: Int = 0
    private val lockResult: LockResult = LockResult()

    override fun enter(e: StrikerEvent) {
        val locked = e as StrikerEvent.TargetLocked
        lockResult.copy(locked.lockResult)
        rocketsLeft = rocketsCount
        nextLaunchTime = ctx.time
        ctx.setStateLogic(this)
    }

    override fun update() {
        val updateTime = ctx.time
        if (updateTime >= nextLaunchTime) {
            // The interval counts from the update that fired. With 200 ms intervals and updates at
            // 0, 150, 210 and 420, rockets leave at 0, 210 and 420.
            nextLaunchTime = updateTime + launchIntervalMs
            ctx.shotGuidedRocket(lockResult.targetId, lockResult.localLockPoint)
            rocketsLeft--
            if (rocketsLeft == 0) {
                ctx.closeRocketLauncher()
                fsm.handleEvent(StrikerEvent.Reload(reloadTimeMs))
            }
        }
    }

    /**
     * Only Stunned is acted on; this override does nothing with any other event.
     */
    override fun handleEvent(e: StrikerEvent) {
        if (e is StrikerEvent.Stunned) {
            ctx.closeRocketLauncher()
            fsm.handleEvent(StrikerEvent.Reload(reloadTimeMs))
        }
    }

    override fun exitState(e: StrikerEvent) {
        ctx.clearStateLogic()
    }
}
