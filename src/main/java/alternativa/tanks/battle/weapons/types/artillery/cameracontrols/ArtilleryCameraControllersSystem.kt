/*
 * Picks the camera controller for an artillery tank and switches between controllers with a small
 * state machine. initComponent reads the entity's camera components, registers message handlers,
 * and builds a classic machine when a TrackedChassis is present or a hover-tank machine otherwise.
 * Battle, possession and tank-state messages set or clear bits in a lock mask that stops or starts
 * the machine. Pointer and free-follow messages become machine events, which are passed on only
 * while no lock bit is set.
 */
package alternativa.tanks.battle.weapons.types.artillery.cameracontrols

import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.cameracontrol.FollowWeaponMountState
import alternativa.tanks.battle.objects.tank.cameracontrol.StateMachineEvent
import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.TrackedChassis
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.camera.CameraFollowWeaponMountComponent
import alternativa.tanks.camera.FreeFollowCamera
import alternativa.tanks.camera.PointerCameraController
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.PossessedMessage
import alternativa.tanks.entity.UnpossessedMessage
import alternativa.tanks.fsm.StateMachine
import alternativa.tanks.fsm.StateMachineBuilderImpl
import alternativa.tanks.utils.LockMask

class ArtilleryCameraControllersSystem : EntityComponent() {
    /**
     * Set in initComponent from whether the entity has a TrackedChassis, and decides which state
     * machine is built.
     */
    private var classicControl = true

    private lateinit var cameraFollowWeaponMountComponent: CameraFollowWeaponMountComponent
    private lateinit var pointerCameraController: PointerCameraController
    private lateinit var freeFollowCamera: FreeFollowCamera

    /**
     * Must be assigned before any lock change or camera event arrives, because onLockChange and
     * handleEventSafely both use it.
     */
    private lateinit var fsm: StateMachine<StateMachineEvent>

    override fun initComponent() {
        classicControl = getEntity().getComponentOrNull(TrackedChassis::class) != null
        cameraFollowWeaponMountComponent = getEntity().getComponent(CameraFollowWeaponMountComponent::class)
        pointerCameraController = getEntity().getComponent(PointerCameraController::class)
        freeFollowCamera = getEntity().getComponent(FreeFollowCamera::class)

        getEntity().on(AddToBattleMessage::class, 0, false) { locks.unlock(LOCK_NOT_IN_BATTLE) }
        getEntity().on(RemoveFromBattleMessage::class, 0, false) { locks.lock(LOCK_NOT_IN_BATTLE) }
        getEntity().on(PossessedMessage::class, 0, false) { locks.unlock(LOCK_NOT_POSSESSED) }
        getEntity().on(UnpossessedMessage::class, 0, false) { locks.lock(LOCK_NOT_POSSESSED) }
        // The inactive bit is cleared only for SEMI_ACTIVE or ACTIVE; for example, ACTIVE gives
        // change(LOCK_INACTIVE, false), while any other state sets the bit.
        getEntity().on(ClientTankStateMessage::class, 0, false) {
            locks.change(
                    LOCK_INACTIVE,
                    !(it.state == ClientTankState.SEMI_ACTIVE || it.state == ClientTankState.ACTIVE)
            )
        }
        // Pointer and free-follow messages are turned into machine events, and the machine's
        // transitions from its current state decide whether anything changes.
        getEntity().on(PointerCameraController.Unlocked::class, 0, false) {
            handleEventSafely(ScreenPointerActivationEvent)
        }
        getEntity().on(PointerCameraController.Locked::class, 0, false) {
            handleEventSafely(ScreenPointerDeactivationEvent)
        }
        getEntity().on(FreeFollowCamera.Complete::class, 0, false) {
            handleEventSafely(FreeFollowModeDeactivationEvent)
        }

        fsm = when {
            classicControl -> createClassicStateMachine()
            else -> createHoverTankStateMachine()
        }
    }

    private fun createClassicStateMachine(): StateMachine<StateMachineEvent> {
        val fsmBuilder = StateMachineBuilderImpl<StateMachineEvent>()
        val followWeaponMountState =
                fsmBuilder.addState(FollowWeaponMountState(cameraFollowWeaponMountComponent))
        val screenPointerControlState =
                fsmBuilder.addState(ScreenPointerControlState(pointerCameraController))
        val freeFollowCameraState = fsmBuilder.addState(FreeFollowState(freeFollowCamera))
        // Classic cycle: follow the weapon mount, switch to pointer control on activation, go to
        // free follow when the pointer locks, then return to following on completion, or to
        // pointer control if the pointer unlocks again.
        fsmBuilder.from(followWeaponMountState) {
            on(screenPointerControlState, ScreenPointerActivationEvent::class)
        }
        fsmBuilder.from(screenPointerControlState) {
            on(freeFollowCameraState, ScreenPointerDeactivationEvent::class)
        }
        fsmBuilder.from(freeFollowCameraState) {
            on(followWeaponMountState, FreeFollowModeDeactivationEvent::class)
            on(screenPointerControlState, ScreenPointerActivationEvent::class)
        }
        return fsmBuilder.build("")
    }

    /**
     * Hover tanks get a single pointer-control state with no transitions, so camera events never
     * move this machine.
     */
    private fun createHoverTankStateMachine(): StateMachine<StateMachineEvent> {
        val fsmBuilder = StateMachineBuilderImpl<StateMachineEvent>()
        fsmBuilder.addState(ScreenPointerControlState(pointerCameraController))
        return fsmBuilder.build("")
    }

    /**
     * The initial value 7 is LOCK_NOT_IN_BATTLE, LOCK_NOT_POSSESSED and LOCK_INACTIVE combined (1
     * + 2 + 4), and onLockChange receives the lock changes.
     */
    private val locks = LockMask(7, this::onLockChange)

    /**
     * Stops the state machine when the system gets locked and starts it again when unlocked.
     * @param isLocked Lock state.
     */
    private fun onLockChange(isLocked: Boolean) {
        if (isLocked) {
            fsm.stop(StopEvent)
        } else {
            fsm.start(0, StartEvent)
        }
    }

    /**
     * Drops events while any lock bit is set, so a stopped machine receives no transition events.
     */
    private fun handleEventSafely(e: StateMachineEvent) {
        if (locks.isNotLocked) {
            fsm.handleEvent(e)
        }
    }

    companion object {
        /**
         * Distinct powers of two, so each bit can be set or cleared in the mask without touching
         * the others.
         */
        const val LOCK_NOT_IN_BATTLE = 1
        const val LOCK_NOT_POSSESSED = 2
        const val LOCK_INACTIVE = 4
    }

    internal object StartEvent : StateMachineEvent

    internal object StopEvent : StateMachineEvent

    internal object ScreenPointerActivationEvent : StateMachineEvent

    internal object ScreenPointerDeactivationEvent : StateMachineEvent

    internal object FreeFollowModeDeactivationEvent : StateMachineEvent
}
