/*
 * Reload state. Each update adds the weapon time elapsed since the last one and reports progress
 * through weaponStatus. It raises StateComplete when the duration is reached or a buff expires.
 */
package alternativa.tanks.battle.weapons.types.gauss.fsm

import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.types.gauss.components.GaussWeapon
import alternativa.tanks.fsm.FsmState

internal class ReloadState(val weapon: GaussWeapon) : FsmState<GaussEvent>(), AimingWeaponLogic {
    var reloadDuration: Int = 0
    var accumulatedReloadTime: Int = 0
    var lastUpdateTime: Int = 0

    override fun enter(e: GaussEvent) {
        weapon.setStateLogic(this)
        // Only time after entry counts, because each delta is measured from this value.
        lastUpdateTime = weapon.time
        when (e) {
            is GaussEvent.Reload -> {
                reloadDuration = e.reloadDurationMs
                accumulatedReloadTime = 0
            }
            is GaussEvent.Stunned -> {
                // A stun restarts the reload at the power-shot duration and empties the status. It
                // then passes the same stun event on to the machine.
                reloadDuration = weapon.powerShotReloadDurationMs
                accumulatedReloadTime = 0
                weapon.weaponStatus = 0.0f
                fsm.handleEvent(e)
            }
            else -> {}
        }
    }

    override fun handleEvent(e: GaussEvent) {
        when (e) {
            is GaussEvent.Buffed -> {
                // Accumulated time is kept, so a reload already past the single-shot time
                // completes on the next update.
                reloadDuration = weapon.singleShotReloadTimeMs
            }
            is GaussEvent.BuffExpired -> {
                fsm.handleEvent(GaussEvent.StateComplete)
            }
            else -> {}
        }
    }

    override fun update() {
        val timePassed = weapon.time - lastUpdateTime
        lastUpdateTime =  weapon.time
        accumulatedReloadTime += timePassed
        // With a duration of 2000 and 500 accumulated, the status is 0.25. The status can exceed 1
        // on the update that completes the reload.
        weapon.weaponStatus = accumulatedReloadTime.toFloat() / reloadDuration.toFloat()
        if (accumulatedReloadTime >= reloadDuration) {
            fsm.handleEvent(GaussEvent.StateComplete)
        }
    }

    override fun exitState(e: GaussEvent) {
        weapon.clearStateLogic()
    }
}
