/*
 * Runs the sniper-aim phase of the Shaft state machine. On entry it becomes the weapon's per-frame
 * logic and starts sniper mode. Each update then either interrupts the phase or fires the shot.
 */
package alternativa.tanks.battle.weapons.types.shaft.fsm

import alternativa.tanks.battle.weapons.types.shaft.ShaftLogic
import alternativa.tanks.battle.weapons.types.shaft.components.ShaftWeapon
import alternativa.tanks.fsm.FsmState

class SniperModeState(private val weapon: ShaftWeapon) : FsmState<ShaftEvent>(), ShaftLogic {

    override fun update() {
        when {
            // The underground check comes first, so it wins even when the trigger has already been
            // released.
            weapon.isTurretUnderGround() -> fsm.handleEvent(ShaftEvent.StateInterrupted)
            !weapon.isTriggerPulled -> fsm.handleEvent(ShaftEvent.SniperShot)
        }
    }

    override fun enter(e: ShaftEvent) {
        weapon.setLogic(this)
        weapon.startSniperMode()
    }

    override fun exitState(e: ShaftEvent) {
        weapon.clearLogic()
        // Only a SniperShot exit skips cancelSniperMode; StateInterrupted and every other event
        // cancel it.
        if (e !is ShaftEvent.SniperShot) {
            weapon.cancelSniperMode()
        }
    }
}
