/*
 * Waits for the trigger and then starts activation. Entering after a deactivation also closes the
 * rocket launcher, and every entry resets weaponStatus to full.
 */
package tanks.client.battle.objects.weapon.types.terminator.fsm.states

import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent
import alternativa.tanks.battle.weapons.types.terminator.TerminatorWeapon
import alternativa.tanks.fsm.FsmState

class IdleState(private val ctx: TerminatorWeapon) : FsmState<StrikerEvent>(), AimingWeaponLogic {

    override fun enter(e: StrikerEvent) {
        if (e is StrikerEvent.Deactivation) {
            ctx.closeRocketLauncher()
        }
        ctx.weaponStatus = 1f
        // Called once on entry with its result ignored, before update starts polling the trigger.
        ctx.isTriggerPulled()
        ctx.setStateLogic(this)
    }

    override fun update() {
        if (ctx.isTriggerPulled()) {
            ctx.clearStateLogic()
            fsm.handleEvent(StrikerEvent.Activation)
        }
    }
}
