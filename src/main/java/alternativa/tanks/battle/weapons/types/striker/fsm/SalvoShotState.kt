/*
 * Salvo firing state: entered with TargetLocked, it copies the lock and loads the salvo rocket
 * count. Each update then fires one guided rocket at the locked target's local point once the
 * launch time has come. After the last rocket it raises Reload with the salvo reload duration.
 */
package alternativa.tanks.battle.weapons.types.striker.fsm

import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.aiming.LockResult
import alternativa.tanks.battle.weapons.types.striker.components.StrikerWeapon
import alternativa.tanks.fsm.FsmState

class SalvoShotState(weapon: StrikerWeapon) : FsmState<StrikerEvent>(), AimingWeaponLogic {
    private val weapon: StrikerWeapon = weapon
    private val lockResult = LockResult()
    private var nextLaunchTime: Int = 0
    private var rocketsLeft: Int = 0

    override fun enter(e: StrikerEvent) {
        require(e is StrikerEvent.TargetLocked)
        val targetLocked: StrikerEvent.TargetLocked = e
        lockResult.copy(targetLocked.lockResult)
        rocketsLeft = weapon.getSalvoRocketsCount()
        // Setting the launch time to now makes the first rocket fire on the first update.
        nextLaunchTime = weapon.time
        weapon.setStateLogic(this)
    }

    override fun update() {
        if (weapon.time >= nextLaunchTime) {
            // The next launch is timed from the actual firing time, so a late update also delays
            // every later rocket.
            nextLaunchTime = weapon.time + weapon.getSalvoLaunchIntervalMs()
            weapon.shootGuidedRocket(lockResult.targetId, lockResult.localLockPoint)
            --rocketsLeft
            if (rocketsLeft == 0) {
                fsm.handleEvent(StrikerEvent.Reload(weapon.getSalvoReloadDurationMs()))
            }
        }
    }

    override fun exitState(e: StrikerEvent) {
        weapon.clearStateLogic()
    }
}
