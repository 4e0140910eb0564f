/*
 * Builds the transition table for the weapon's secondary salvo mode. Control runs idle,
 * activation, target search, salvo, salvo reload and back to idle, with a stun branch from most
 * states. It returns the machine together with the target selection state, so the caller holds a
 * direct reference to that state. The state ids in the two mutable fields are shared through the
 * object and are rewritten on every call to create.
 */
package alternativa.tanks.battle.weapons.types.scorpio.fsm

import alternativa.tanks.battle.weapons.types.scorpio.components.ScorpioWeapon
import alternativa.tanks.battle.weapons.types.scorpio.fsm.events.PrimaryShotEvent
import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent
import alternativa.tanks.battle.weapons.types.striker.fsm.TargetSelectionState
import alternativa.tanks.fsm.StateMachine
import alternativa.tanks.fsm.StateMachineBuilderImpl
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.scorpio.ScorpioCC

object ScorpioFsm {

    /**
     * Stays 0 until create runs. Each create call overwrites it, so it only matches the most
     * recently built machine.
     */
    var idleState: Int = 0
    var salvoReloadState: Int = 0

    fun create(weapon: ScorpioWeapon, scorpioData: ScorpioCC): Pair<StateMachine<StrikerEvent>, TargetSelectionState<StrikerEvent>> =
        run {
            // Built before registration so that this exact instance is both added to the machine
            // and returned. A lock yields TargetLocked, and Deactivation is the cancel event.
            val targetSelectionState = TargetSelectionState(weapon, { lockResult -> StrikerEvent.TargetLocked(lockResult) }, StrikerEvent.Deactivation)

            val builder = StateMachineBuilderImpl<StrikerEvent>()
            idleState = builder.addState(IdleState(weapon))
            val activationState = builder.addState(ActivationState(weapon))
            val targetSearchState = builder.addState(targetSelectionState)
            // Salvo count and spacing, like the reload time below, come from the secondary-mode
            // fields of ScorpioCC.
            val salvoState = builder.addState(SalvoState(weapon, scorpioData.secondarySalvoSize, scorpioData.secondaryTimeBetweenShotsOfSalvoMs))
            salvoReloadState = builder.addState(SalvoReloadState(weapon, scorpioData.secondaryReloadTimeMs))
            val stunState = builder.addState(StunState(weapon))
            val reloadPauseState = builder.addState(ReloadPauseState(weapon))
            builder.from(idleState) {
                on(activationState, StrikerEvent.Activation::class)
                on(stunState, StrikerEvent.Stunned::class)
            }
            builder.from(activationState) {
                on(idleState, PrimaryShotEvent::class)
                on(targetSearchState, StrikerEvent.StartTargetSearch::class)
                on(stunState, StrikerEvent.Stunned::class)
            }
            builder.from(targetSearchState) {
                on(salvoState, StrikerEvent.TargetLocked::class)
                on(idleState, StrikerEvent.Deactivation::class)
                // A buff during the search abandons it and returns to idle.
                on(idleState, StrikerEvent.Buffed::class)
                on(stunState, StrikerEvent.Stunned::class)
            }
            builder.from(salvoState) {
                on(salvoReloadState, StrikerEvent.Reload::class)
                // A stun mid-salvo skips the stun state and goes straight to reload.
                on(salvoReloadState, StrikerEvent.Stunned::class)
            }
            builder.from(salvoReloadState) {
                on(idleState, StrikerEvent.StateComplete::class)
                // A stun during reload parks in the pause state, which resumes the reload on
                // StunExpired rather than dropping to idle.
                on(reloadPauseState, StrikerEvent.Stunned::class)
            }
            builder.from(stunState) {
                on(idleState, StrikerEvent.StunExpired::class)
            }
            builder.from(reloadPauseState) {
                on(salvoReloadState, StrikerEvent.StunExpired::class)
            }

            builder.build("") to targetSelectionState
        }


}
