/*
 * Reload state: it registers itself as weapon logic and adds the elapsed weapon time on each
 * update. It shows progress as weaponStatus and raises StateComplete once the total reaches the
 * reload duration. The duration comes from the Reload event, or from the salvo reload time when
 * entered on Stunned. A Buffed event switches to the single-shot reload time without resetting the
 * accumulated time, and BuffExpired ends the reload at once.
 */
package alternativa.tanks.battle.weapons.types.striker.fsm

import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.types.striker.components.StrikerWeapon
import alternativa.tanks.fsm.FsmState

class ReloadState(val weapon: StrikerWeapon) : FsmState<StrikerEvent>(), AimingWeaponLogic {
    private var reloadDuration: Int = 0
    private var accumulatedReloadTime: Int = 0
    private var lastUpdateTime: Int = 0
    /**
     * Pull count seen at entry or at the last detonation, so each new trigger pull detonates
     * rockets only once.
     */
    private var lastTriggerPullCount: Int = 0

    override fun enter(e: StrikerEvent) {
        lastTriggerPullCount = weapon.getTriggerPullCount()
        weapon.setStateLogic(this)
        lastUpdateTime = weapon.time
        if (e is StrikerEvent.Reload) {
            reloadDuration = e.reloadDurationMs
            accumulatedReloadTime = 0
        } else if (e is StrikerEvent.Stunned) {
            reloadDuration = weapon.getSalvoReloadDurationMs()
            accumulatedReloadTime = 0
            weapon.weaponStatus = 0F
            fsm.handleEvent(StrikerEvent.Stunned)
        }
    }

    override fun update() {
        val elapsed = weapon.time - lastUpdateTime
        lastUpdateTime = weapon.time
        accumulatedReloadTime += elapsed
        // Example: with reloadDuration 2000 and 500 ms accumulated, status is 0.25.
        weapon.weaponStatus = accumulatedReloadTime.toFloat() / reloadDuration
        // A new trigger pull during reload detonates the rockets already in flight
        if (weapon.isRemoteRocketExplosionEnabled && weapon.isTriggerPulled() && weapon.getTriggerPullCount() != lastTriggerPullCount) {
            lastTriggerPullCount = weapon.getTriggerPullCount()
            weapon.explodeRockets()
        }
        if (accumulatedReloadTime >= reloadDuration) {
            fsm.handleEvent(StrikerEvent.StateComplete)
        }
    }

    override fun handleEvent(e: StrikerEvent) {
        if (e is StrikerEvent.Buffed) {
            // Accumulated time is kept, so if it already exceeds the shorter duration the next
            // update completes the reload.
            reloadDuration = weapon.singleShotReloadTimeMs
        } else if (e is StrikerEvent.BuffExpired) {
            fsm.handleEvent(StrikerEvent.StateComplete)
        }
    }

    override fun exitState(e: StrikerEvent) {
        weapon.clearStateLogic()
    }
}
