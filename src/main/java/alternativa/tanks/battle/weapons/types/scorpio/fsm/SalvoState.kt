/*
 * Fires a fixed number of secondary rockets at a locked target, one per launch interval, then
 * closes the launchers and requests a reload. enter copies the lock into the state's own
 * LockResult and allows the first rocket on the next update. exitState removes the per-frame
 * logic.
 */
package alternativa.tanks.battle.weapons.types.scorpio.fsm

import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.aiming.LockResult
import alternativa.tanks.battle.weapons.types.scorpio.components.ScorpioWeapon
import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent
import alternativa.tanks.fsm.FsmState

class SalvoState(private val weapon: ScorpioWeapon,
                 private val rocketsCount: Int,
                 private val launchIntervalMs: Int) : FsmState<StrikerEvent>(), AimingWeaponLogic {
    private var rocketsLeft = 0
    private var nextLaunchTime = 0
    private val lockResult = LockResult()

    override fun enter(e: StrikerEvent) {
        // Any event other than TargetLocked makes this cast throw.
        val locked = e as StrikerEvent.TargetLocked
        lockResult.copy(locked.lockResult)
        rocketsLeft = rocketsCount
        nextLaunchTime = weapon.time
        weapon.setStateLogic(this)
    }

    override fun update() {
        if (weapon.time >= nextLaunchTime) {
            nextLaunchTime = weapon.time + launchIntervalMs
            weapon.secondaryShot(lockResult.targetId)
            // Example: 4 rockets at 250 ms intervals, starting at time 0, launch at about 0, 250,
            // 500 and 750 before the reload.
            if (--rocketsLeft == 0) {
                weapon.closeRocketLaunchers()
                fsm.handleEvent(StrikerEvent.Reload(0))
            }
        }
    }

    override fun exitState(e: StrikerEvent) {
        weapon.clearStateLogic()
    }
}
