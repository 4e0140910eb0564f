/*
 * Stunned state: entering it sets no weapon logic, unlike the other states.
 */
package alternativa.tanks.battle.weapons.types.bonk.fsm

import alternativa.tanks.fsm.FsmState

class StunState : FsmState<BonkEvent>() {

    override fun enter(e: BonkEvent) {}

}
