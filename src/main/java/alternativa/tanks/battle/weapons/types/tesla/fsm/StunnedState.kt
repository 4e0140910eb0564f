/*
 * Holds the weapon's logic slot with an update that does nothing. The weapon neither charges nor
 * raises events, so only an event from outside can move the machine on.
 */
package alternativa.tanks.battle.weapons.types.tesla.fsm

import alternativa.tanks.battle.weapons.types.tesla.TeslaLogic
import alternativa.tanks.battle.weapons.types.tesla.components.TeslaWeapon
import alternativa.tanks.fsm.FsmState

class StunnedState(private val weapon: TeslaWeapon) : FsmState<TeslaEvent>(), TeslaLogic {

    override fun enter(e: TeslaEvent) {
        weapon.setLogic(this)
    }

    override fun exitState(e: TeslaEvent) {
        weapon.clearLogic()
    }

    override fun update(deltaMillis: Int) {

    }

}
