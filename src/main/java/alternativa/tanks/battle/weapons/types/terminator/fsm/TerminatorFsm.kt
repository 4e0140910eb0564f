/*
 * Builds the weapon's firing state machine: nine states are registered with a builder, then
 * transitions keyed on event classes are declared per source state. The primary path runs idle,
 * activation, charge, shot, reload and back to idle; the secondary path branches from activation
 * through target selection into a salvo and the same reload. A stun from idle, activation, charge
 * or target selection leads to the stun state, which returns to idle on expiry. create returns the
 * built machine together with the selection state instance it registered.
 */
package alternativa.tanks.battle.weapons.types.terminator.fsm

import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent
import alternativa.tanks.battle.weapons.types.striker.fsm.TargetSelectionState
import alternativa.tanks.battle.weapons.types.terminator.TerminatorWeapon
import alternativa.tanks.battle.weapons.types.terminator.fsm.events.PrimaryShotEvent
import alternativa.tanks.fsm.StateMachine
import alternativa.tanks.fsm.StateMachineBuilderImpl
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.terminator.TerminatorCC
import tanks.client.battle.objects.weapon.types.terminator.fsm.events.PrimaryChargeEvent
import tanks.client.battle.objects.weapon.types.terminator.fsm.states.ActivationState
import tanks.client.battle.objects.weapon.types.terminator.fsm.states.ChargeState
import tanks.client.battle.objects.weapon.types.terminator.fsm.states.IdleState
import tanks.client.battle.objects.weapon.types.terminator.fsm.states.ReloadPauseState
import tanks.client.battle.objects.weapon.types.terminator.fsm.states.ReloadState
import tanks.client.battle.objects.weapon.types.terminator.fsm.states.SalvoState
import tanks.client.battle.objects.weapon.types.terminator.fsm.states.ShotState
import tanks.client.battle.objects.weapon.types.terminator.fsm.states.StunState

object TerminatorFsm {

    /**
     * These hold the Int values addState returned during the latest create call; since this is a
     * singleton object, every call overwrites them, so they only describe the most recently built
     * machine.
     */
    var idleState = 0
    var reloadState = 0

    fun create(context: TerminatorWeapon, primaryReloadTimeMs: Int, initParams: TerminatorCC):
        Pair<StateMachine<StrikerEvent>, TargetSelectionState<StrikerEvent>>
    {
      // Kept in a local so the same instance is both registered and returned; its two event
      // arguments are the events keyed out of targetSelectionState below.
      val selectionState = TargetSelectionState(context, StrikerEvent::TargetLocked, StrikerEvent.Deactivation)

      val builder = StateMachineBuilderImpl<StrikerEvent>()

      idleState = builder.addState(IdleState(context))
      val activationState = builder.addState(ActivationState(context, initParams.primaryCC.chargingTimeMsec))
      // The primary reload time goes to ShotState, whereas ReloadState gets the secondary
      // salvoReloadTime, which it uses after both shot and salvo.
      val shotState = builder.addState(ShotState(context, primaryReloadTimeMs))
      val targetSelectionState = builder.addState(selectionState)
      val salvoState = builder.addState(SalvoState(context, initParams.secondaryCC.salvoSize, initParams.secondaryCC.timeBetweenShotsOfSalvo, initParams.secondaryCC.salvoReloadTime))
      reloadState = builder.addState(ReloadState(context, initParams.secondaryCC.salvoReloadTime))
      val chargeState = builder.addState(ChargeState(context))
      val stunState = builder.addState(StunState(context))
      val reloadPauseState = builder.addState(ReloadPauseState(context))

      builder.from(idleState) {
        on(activationState, StrikerEvent.Activation::class)
        on(stunState, StrikerEvent.Stunned::class)
      }

      builder.from(activationState) {
        on(chargeState, PrimaryChargeEvent::class)
        on(targetSelectionState, StrikerEvent.StartTargetSearch::class)
        on(stunState, StrikerEvent.Stunned::class)
      }

      builder.from(chargeState) {
        on(shotState, PrimaryShotEvent::class)
        on(idleState, StrikerEvent.Deactivation::class)
        on(stunState, StrikerEvent.Stunned::class)
      }

      // Only Reload leaves shot and salvo; no Stunned transition is declared from either.
      builder.from(shotState) {
        on(reloadState, StrikerEvent.Reload::class)
      }

      builder.from(targetSelectionState) {
        on(salvoState, StrikerEvent.TargetLocked::class)
        on(idleState, StrikerEvent.Deactivation::class)
        on(stunState, StrikerEvent.Stunned::class)
      }

      builder.from(salvoState) {
        on(reloadState, StrikerEvent.Reload::class)
      }

      // Stunned here leads to reloadPauseState rather than stunState, so the later StunExpired
      // returns to reloadState instead of idle.
      builder.from(reloadState) {
        on(idleState, StrikerEvent.StateComplete::class)
        on(reloadPauseState, StrikerEvent.Stunned::class)
      }

      builder.from(stunState) {
        on(idleState, StrikerEvent.StunExpired::class)
      }

      // A stun during reload pauses it; the reload resumes once the stun expires
      builder.from(reloadPauseState) {
        on(reloadState, StrikerEvent.StunExpired::class)
      }

      return Pair(builder.build(""), selectionState)
    }
}
