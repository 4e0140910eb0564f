/*
 * Pause state that does nothing on entry or update and raises no events. It lasts until an outside
 * event moves the machine on.
 */
package alternativa.tanks.battle.weapons.types.gauss.fsm

import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.types.gauss.components.GaussWeapon
import alternativa.tanks.fsm.FsmState

internal class ReloadPauseState(val weapon: GaussWeapon) : FsmState<GaussEvent>(), AimingWeaponLogic {

    override fun enter(e: GaussEvent) {
    }

    override fun update() = Unit
}
