/*
 * Stunned state: on entry it only sets weaponStatus to 1, registers no weapon logic and overrides
 * nothing else.
 */
package alternativa.tanks.battle.weapons.types.striker.fsm

import alternativa.tanks.battle.weapons.types.striker.components.StrikerWeapon
import alternativa.tanks.fsm.FsmState

class StunnedState(weapon: StrikerWeapon) : FsmState<StrikerEvent>() {
    private val weapon: StrikerWeapon = weapon

    override fun enter(e: StrikerEvent) {
        weapon.weaponStatus = 1.0F
    }
}
