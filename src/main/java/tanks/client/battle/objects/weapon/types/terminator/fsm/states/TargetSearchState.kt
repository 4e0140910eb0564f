/*
 * Runs the target-search step of the weapon's state machine. Entering the state installs this
 * object as the weapon's state logic and starts aiming, and then each update checks the trigger.
 * While the trigger is held, a lock is tried on every update until one succeeds. Once the trigger
 * is released, aiming stops and the state deactivates.
 */
package tanks.client.battle.objects.weapon.types.terminator.fsm.states

import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.aiming.LockResult
import alternativa.tanks.battle.weapons.aiming.messages.StartAimingMessage
import alternativa.tanks.battle.weapons.aiming.messages.StopAimingMessage
import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent
import alternativa.tanks.battle.weapons.types.terminator.TerminatorWeapon
import alternativa.tanks.fsm.FsmState

class TargetSearchState(private val ctx: TerminatorWeapon) : FsmState<StrikerEvent>(), AimingWeaponLogic {

    /**
     * One instance is reused for every lock attempt, so the TargetFound event carries this same
     * object.
     */
    private val lockResult = LockResult()

    override fun enter(e: StrikerEvent) {
        ctx.setStateLogic(this)
        ctx.sendEntityMessage(StartAimingMessage)
    }

    override fun update() {
        if(ctx.isTriggerPulled()) {
            if(ctx.lockTarget(lockResult, null)) {
                exit(StrikerEvent.TargetFound(lockResult, true))
            }
        } else {
            ctx.sendEntityMessage(StopAimingMessage)
            exit(StrikerEvent.Deactivation)
        }
    }

    private fun exit(event: StrikerEvent) {
        // Clearing happens before handleEvent, so it cannot undo logic that the next state's enter
        // installs, as this state's own enter does.
        ctx.clearStateLogic()
        fsm.handleEvent(event)
    }



}
