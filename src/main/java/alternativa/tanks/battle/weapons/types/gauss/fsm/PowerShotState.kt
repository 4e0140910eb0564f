/*
 * Fires the power shot once on entry at the locked target. It then at once asks the machine to
 * reload for the power-shot duration.
 */
package alternativa.tanks.battle.weapons.types.gauss.fsm

import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.aiming.LockResult
import alternativa.tanks.battle.weapons.types.gauss.components.GaussWeapon
import alternativa.tanks.fsm.FsmState

internal class PowerShotState(val weapon: GaussWeapon) : FsmState<GaussEvent>(), AimingWeaponLogic {
    val lockResult: LockResult = LockResult()

    override fun enter(e: GaussEvent) {
        // Entry must come from TargetLocked, since any other event fails this cast. The lock is
        // copied into this state's own result.
        lockResult.copy((e as GaussEvent.TargetLocked).lockResult)
        weapon.doPowerShot(lockResult.targetId, lockResult.localLockPoint)
        fsm.handleEvent(GaussEvent.Reload(weapon.powerShotReloadDurationMs))
    }

    override fun update() = Unit
}
