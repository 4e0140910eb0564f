/*
 * Stunned state that only sets weaponStatus to full on entry. It has no update logic and raises no
 * events itself.
 */
package alternativa.tanks.battle.weapons.types.gauss.fsm

import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.types.gauss.components.GaussWeapon
import alternativa.tanks.fsm.FsmState

internal class StunnedState(val weapon: GaussWeapon) : FsmState<GaussEvent>(), AimingWeaponLogic {

    override fun enter(e: GaussEvent) {
        weapon.weaponStatus = 1.0f
    }

    override fun update() = Unit
}
