/*
 * Counts reload time from weapon.time differences, publishes it as weaponStatus, and fires
 * Complete once reloadTimeMs is reached.
 */
package alternativa.tanks.battle.weapons.types.bonk.fsm

import alternativa.tanks.battle.weapons.types.bonk.components.BonkLogic
import alternativa.tanks.battle.weapons.types.bonk.components.BonkReloadingData
import alternativa.tanks.battle.weapons.types.bonk.components.BonkWeapon
import alternativa.tanks.fsm.FsmState

class ReloadState(private val weapon: BonkWeapon, private val reloadingData: BonkReloadingData) : FsmState<BonkEvent>(), BonkLogic {
    private var accumulatedReloadTimeMs: Int = 0
    private var prevTime: Int = 0

    override fun enter(e: BonkEvent) {
        // Setting prevTime here means the first update counts only the time since entry.
        prevTime = weapon.time
        // Only Reload and StunExpired may enter, and any other event throws. A resumed reload
        // starts from the saved fraction, e.g. 0.4 of 2000 ms counts as 800 ms done.
        accumulatedReloadTimeMs = when(e) {
            is BonkEvent.Reload -> 0
            // Continue where we were
            is BonkEvent.StunExpired -> (e.originWeaponStatus * reloadingData.reloadTimeMs).toInt()
            else -> throw IllegalArgumentException("Unknown event $e")
        }
        weapon.setLogic(this)
    }

    override fun update() {
        val time = weapon.time
        val dt = time - prevTime
        prevTime = time
        accumulatedReloadTimeMs += dt
        // Status is not clamped, so the last frame may read slightly above 1, e.g. 2010 of 2000 ms
        // gives 1.005.
        weapon.weaponStatus = accumulatedReloadTimeMs.toFloat() / reloadingData.reloadTimeMs
        if(accumulatedReloadTimeMs >= reloadingData.reloadTimeMs) fsm.handleEvent(BonkEvent.Complete)
    }

    override fun exitState(e: BonkEvent) {
        weapon.clearLogic()
    }
}
