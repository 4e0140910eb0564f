/*
 * On entry it fires a quick shot and raises Reload if the weapon holds at least quickShotEnergy.
 * Otherwise it raises Deactivation without firing. It never becomes the weapon's logic.
 */
package alternativa.tanks.battle.weapons.types.shaft.fsm

import alternativa.tanks.battle.weapons.types.shaft.components.ShaftWeapon
import alternativa.tanks.fsm.FsmState

class QuickShotState(private val weapon: ShaftWeapon) : FsmState<ShaftEvent>() {

    override fun enter(e: ShaftEvent) {
        if (weapon.energy < weapon.quickShotEnergy) {
            fsm.handleEvent(ShaftEvent.Deactivation)
        } else {
            weapon.doQuickShot()
            fsm.handleEvent(ShaftEvent.Reload)
        }
    }
}
