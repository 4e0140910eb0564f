/*
 * Chooses between a quick and a sniper shot. Releasing the trigger always raises QuickShot.
 * Holding it raises QuickShot at once if sniper mode is disabled, or SniperShot once the delay has
 * passed and the turret is not under ground.
 */
package alternativa.tanks.battle.weapons.types.shaft.fsm

import alternativa.tanks.battle.weapons.types.shaft.ShaftLogic
import alternativa.tanks.battle.weapons.types.shaft.components.ShaftWeapon
import alternativa.tanks.fsm.FsmState

class ShotModeSelectionState(val weapon: ShaftWeapon, val sniperModeActivationDelayMs: Int) : FsmState<ShaftEvent>(), ShaftLogic {
    private var sniperModeActivationTime = 0

    override fun enter(e: ShaftEvent) {
        // The delay counts from entry, so each selection starts a fresh wait.
        sniperModeActivationTime = weapon.time + sniperModeActivationDelayMs
        weapon.setLogic(this)
        // Checked immediately on entry, so a trigger already released or disabled sniper mode acts
        // without waiting for an update.
        update()
    }

    override fun update() {
        if (weapon.isTriggerPulled) {
            when {
                weapon.isSniperModeDisabled -> fsm.handleEvent(ShaftEvent.QuickShot)
                // If no branch matches, the state stays and checks again on the next update.
                weapon.time >= sniperModeActivationTime && !weapon.isTurretUnderGround() -> fsm.handleEvent(ShaftEvent.SniperShot)
            }
        } else {
            fsm.handleEvent(ShaftEvent.QuickShot)
        }
    }

    override fun exitState(e: ShaftEvent) {
        weapon.clearLogic()
    }
}
