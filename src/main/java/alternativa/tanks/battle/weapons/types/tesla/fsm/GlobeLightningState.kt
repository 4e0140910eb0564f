/*
 * Fires the globe lightning unless the turret is underground, then reloads and completes at once.
 */
package alternativa.tanks.battle.weapons.types.tesla.fsm

import alternativa.tanks.battle.weapons.types.tesla.components.TeslaWeapon
import alternativa.tanks.fsm.FsmState

/**
 * Works only in enter and never sets itself as the weapon logic.
 */
class GlobeLightningState(private val weapon: TeslaWeapon) : FsmState<TeslaEvent>() {

    override fun enter(e: TeslaEvent) {
        if (!weapon.isTurretUnderGround) {
            weapon.throwGlobeLightning()
        }
        weapon.reload()
        fsm.handleEvent(TeslaEvent.StateComplete)
    }
}
