/*
 * Fires one simple shot on entry, then at once asks the machine to reload for the single-shot
 * duration. Update does nothing.
 */
package alternativa.tanks.battle.weapons.types.gauss.fsm

import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.types.gauss.components.GaussWeapon
import alternativa.tanks.fsm.FsmState

internal class SimpleShotState(val weapon: GaussWeapon) : FsmState<GaussEvent>(), AimingWeaponLogic {

    override fun enter(e: GaussEvent) {
        weapon.doSimpleShot()
        fsm.handleEvent(GaussEvent.Reload(weapon.singleShotReloadTimeMs))
    }

    override fun update() = Unit
}
