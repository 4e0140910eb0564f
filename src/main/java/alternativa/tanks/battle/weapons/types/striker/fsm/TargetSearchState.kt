/*
 * Target search state: it registers itself as weapon logic and shows full status. While the
 * trigger is held, each update tries to lock any target and raises TargetFound with isNewTarget
 * true on success. Releasing the trigger raises Deactivation.
 */
package alternativa.tanks.battle.weapons.types.striker.fsm

import alternativa.tanks.battle.weapons.aiming.AimingWeapon
import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.aiming.LockResult
import alternativa.tanks.battle.weapons.aiming.fsm.TargetSelectionEvent
import alternativa.tanks.fsm.FsmState

class TargetSearchState(val weapon: AimingWeapon) : FsmState<TargetSelectionEvent>(),
    AimingWeaponLogic {
    private val lockResult = LockResult()

    override fun enter(e: TargetSelectionEvent) {
        weapon.setStateLogic(this)
        weapon.weaponStatus = 1.0F
    }

    override fun update() {
        if (weapon.isTriggerPulled()) {
            // The same lockResult object is reused across attempts and passed in TargetFound, and
            // the locking state copies it on entry.
            if (weapon.lockTarget(lockResult)) {
                fsm.handleEvent(TargetSelectionEvent.TargetFound(lockResult, true))
            }
        } else {
            fsm.handleEvent(TargetSelectionEvent.Deactivation)
        }
    }

    override fun exitState(e: TargetSelectionEvent) {
        weapon.clearStateLogic()
    }
}
