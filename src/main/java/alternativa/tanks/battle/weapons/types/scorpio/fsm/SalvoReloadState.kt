/*
 * Refills the salvo and reports progress in weaponStatus as a fraction from 0 to 1. Progress grows
 * by the time between updates and ends with StateComplete once the full duration has passed or the
 * weapon is buffed. A quick tap of the trigger can still fire a primary shot during the reload.
 * Entering through Stunned resets progress and forwards the event without installing update logic.
 */
package alternativa.tanks.battle.weapons.types.scorpio.fsm

import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.types.scorpio.components.ScorpioWeapon
import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent
import alternativa.tanks.fsm.FsmState

class SalvoReloadState(private val weapon: ScorpioWeapon,
                       private val salvoReloadDurationMs: Int
) : FsmState<StrikerEvent>(), AimingWeaponLogic {
    private var reloadEndTime = 0
    private var accumulatedReloadTime = 0
    private var wasReleased = false
    private var lastUpdateTime = 0
    private var lastPullTimeMs = 0

    override fun enter(e: StrikerEvent) {
        wasReleased = false
        lastUpdateTime = weapon.time
        when (e) {
            is StrikerEvent.Reload -> {
                reloadEndTime = weapon.time + salvoReloadDurationMs
                accumulatedReloadTime = 0
            }
            is StrikerEvent.Stunned -> {
                accumulatedReloadTime = 0
                weapon.weaponStatus = 0f
                fsm.handleEvent(StrikerEvent.Stunned)
                return
            }
            else -> {}
        }
        weapon.setStateLogic(this)
    }

    override fun update() {
        val delta = weapon.time - lastUpdateTime
        lastUpdateTime = weapon.time
        accumulatedReloadTime += delta
        // Example: with a 2000 ms duration and 500 ms accumulated, the status is 0.25.
        weapon.weaponStatus = accumulatedReloadTime.toFloat() / salvoReloadDurationMs
        if (weapon.isBuffed || accumulatedReloadTime >= salvoReloadDurationMs) {
            // No return follows, so the trigger handling below still runs in the same tick.
            fsm.handleEvent(StrikerEvent.StateComplete)
        }
        if (weapon.isTriggerPulled()) {
            // lastPullTimeMs is recorded only on the first tick of a new press after a release, so
            // holding the trigger does not move it.
            if (wasReleased) {
                lastPullTimeMs = weapon.time
                wasReleased = false
            }
            return
        }
        // A release within 300 ms of the press counts as a tap. Example: press at 5000 and release
        // seen at 5200 gives 200, so a shot fires. Resetting lastPullTimeMs to 0 stops the same
        // press from firing again.
        if (weapon.time - lastPullTimeMs < MAX_PULL_TIME) {
            weapon.tryToPrimaryShot()
            lastPullTimeMs = 0
        }
        wasReleased = true
    }

    companion object {
        const val MAX_PULL_TIME = 300
    }
}
