/*
 * Runs a camera state machine for a tank entity that carries Shaft camera components, moving
 * between weapon-mount follow, screen-pointer, free-follow and aiming states as entity messages
 * arrive. initComponent caches the camera components, registers the message handlers, and then
 * builds one of two machines depending on whether the entity has a TrackedChassis. A three-bit
 * lock mask gates the machine. It starts when the entity is in battle, possessed and ACTIVE or
 * SEMI_ACTIVE, and it stops as soon as any of these is lost. Camera messages that arrive while any
 * lock is held are dropped.
 */
package alternativa.tanks.battle.weapons.types.shaft.cameracontrols

import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.cameracontrol.FollowWeaponMountState
import alternativa.tanks.battle.objects.tank.cameracontrol.FreeFollowState
import alternativa.tanks.battle.objects.tank.cameracontrol.ScreenPointerControlState
import alternativa.tanks.battle.objects.tank.cameracontrol.StateMachineEvent
import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.TrackedChassis
import alternativa.tanks.battle.objects.tank.components.LocalTurretControlEvent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.types.shaft.components.ShaftCameraController
import alternativa.tanks.camera.CameraFollowWeaponMountComponent
import alternativa.tanks.camera.FreeFollowCamera
import alternativa.tanks.camera.PointerCameraController
import alternativa.tanks.camera.TurretFollowCameraComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.PossessedMessage
import alternativa.tanks.entity.UnpossessedMessage
import alternativa.tanks.fsm.FsmState
import alternativa.tanks.fsm.StateMachine
import alternativa.tanks.fsm.StateMachineBuilderImpl
import alternativa.tanks.utils.LockMask

class ShaftCameraControllersSystem : EntityComponent() {

    companion object {
        /**
         * Each condition has its own bit, so the conditions are held and released independently;
         * with all three set the mask is 1 or 2 or 4, which is 7.
         */
        const val LOCK_NOT_IN_BATTLE = 1 shl 0
        const val LOCK_NOT_POSSESSED = 1 shl 1
        const val LOCK_INACTIVE = 1 shl 2
    }

    @JvmField
    var classicControl: Boolean = true
    /**
     * Assigned last in initComponent, after the handlers that read it have been registered.
     */
    lateinit var fsm: StateMachine<StateMachineEvent>
    @JvmField
    val locks = LockMask(
            LOCK_NOT_IN_BATTLE or LOCK_NOT_POSSESSED or LOCK_INACTIVE,
            this::onLockChange)

    /**
     * StartEvent and StopEvent are passed only to start and stop; each of the other events maps
     * one entity message to a transition.
     */
    object StartEvent : StateMachineEvent
    object StopEvent : StateMachineEvent
    object ScreenPointerActivationEvent : StateMachineEvent
    object ScreenPointerDeactivationEvent : StateMachineEvent
    object ShaftCameraControllerActivatedEvent : StateMachineEvent
    object ShaftCameraControllerDeactivatedEvent : StateMachineEvent
    object FreeFollowModeDeactivationEvent : StateMachineEvent

    /**
     * Has no behaviour on entry; it is entered on ShaftCameraControllerActivatedEvent and left on
     * the matching Deactivated event.
     */
    class AimingControlState : FsmState<StateMachineEvent>() {
        override fun enter(e: StateMachineEvent) {
        }
    }

    override fun initComponent() {
        // A tracked chassis selects the four-state classic machine; any other chassis gets the
        // two-state hover machine.
        classicControl = entity.getComponentOrNull(TrackedChassis::class) != null
        cameraFollowWeaponMountComponent = entity.getComponent(CameraFollowWeaponMountComponent::class)
        pointerCameraController = entity.getComponent(PointerCameraController::class)
        turretFollowCameraComponent = entity.getComponent(TurretFollowCameraComponent::class)
        freeFollowCamera = entity.getComponent(FreeFollowCamera::class)

        entity.on(AddToBattleMessage::class, 0, false) { locks.unlock(LOCK_NOT_IN_BATTLE) }
        entity.on(RemoveFromBattleMessage::class, 0, false) { locks.lock(LOCK_NOT_IN_BATTLE) }
        entity.on(PossessedMessage::class, 0, false) { locks.unlock(LOCK_NOT_POSSESSED) }
        entity.on(UnpossessedMessage::class, 0, false) { locks.lock(LOCK_NOT_POSSESSED) }

        entity.on(ClientTankStateMessage::class, 0, false) {
            // Sets the bit unless the state is SEMI_ACTIVE or ACTIVE. For example, ACTIVE calls
            // change(LOCK_INACTIVE, false) and releases the bit.
            locks.change(LOCK_INACTIVE, !(it.state == ClientTankState.SEMI_ACTIVE
                    || it.state == ClientTankState.ACTIVE))
        }

        entity.on(PointerCameraController.Unlocked::class, 0, false) {
            handleEventSafely(ScreenPointerActivationEvent)
        }
        entity.on(PointerCameraController.Locked::class, 0, false) {
            handleEventSafely(ScreenPointerDeactivationEvent)
        }

        entity.on(ShaftCameraController.Activated::class, 0, false) {
            handleEventSafely(ShaftCameraControllerActivatedEvent)
        }
        entity.on(ShaftCameraController.Deactivated::class, 0, false) {
            handleEventSafely(ShaftCameraControllerDeactivatedEvent)
        }

        entity.on(FreeFollowCamera.Complete::class, 0, false) {
            handleEventSafely(FreeFollowModeDeactivationEvent)
        }

        entity.on(LocalTurretControlEvent::class, 0, false) {
            // restart the camera state machine from its initial state
            if (locks.isNotLocked) {
                // Stopping before starting makes the machine re-enter its initial state instead of
                // staying in its current one; the lock check keeps it from restarting while any
                // condition is unmet.
                fsm.stop(StopEvent)
                fsm.start(0, StartEvent)
            }
        }

        fsm = if (classicControl) createClassicStateMachine() else createHoverTankStateMachine()
    }

    /**
     * Pointer unlock moves weapon-mount follow or free-follow to pointer control, and pointer lock
     * moves pointer control to free-follow. When FreeFollowCamera completes, free-follow returns
     * to weapon-mount follow. Shaft activation sends any of these three states to aiming, and
     * deactivation returns aiming to weapon-mount follow.
     */
    private fun createClassicStateMachine(): StateMachine<StateMachineEvent> {
        val builder = StateMachineBuilderImpl<StateMachineEvent>()

        val followWeaponMountState = builder.addState(FollowWeaponMountState(cameraFollowWeaponMountComponent, turretFollowCameraComponent))
        val screenPointerControlState = builder.addState(
                ScreenPointerControlState(pointerCameraController, turretFollowCameraComponent))
        val freeFollowState = builder
                .addState(FreeFollowState(freeFollowCamera, turretFollowCameraComponent))
        val aimingControlState = builder.addState(AimingControlState())

        builder.from(followWeaponMountState) {
            on(screenPointerControlState, ScreenPointerActivationEvent::class)
            on(aimingControlState, ShaftCameraControllerActivatedEvent::class)
        }
        builder.from(screenPointerControlState) {
            on(freeFollowState, ScreenPointerDeactivationEvent::class)
            on(aimingControlState, ShaftCameraControllerActivatedEvent::class)
        }
        builder.from(aimingControlState) {
            on(followWeaponMountState, ShaftCameraControllerDeactivatedEvent::class)
        }
        builder.from(freeFollowState) {
            on(followWeaponMountState, FreeFollowModeDeactivationEvent::class)
            on(screenPointerControlState, ScreenPointerActivationEvent::class)
            on(aimingControlState, ShaftCameraControllerActivatedEvent::class)
        }
        return builder.build("")
    }

    /**
     * Only pointer control and aiming exist here, so no transition is listed for pointer Locked or
     * FreeFollowCamera.Complete messages.
     */
    private fun createHoverTankStateMachine(): StateMachine<StateMachineEvent> {
        val builder = StateMachineBuilderImpl<StateMachineEvent>()

        val screenPointerControlState = builder.addState(
                ScreenPointerControlState(pointerCameraController, turretFollowCameraComponent))
        val aimingControlState = builder.addState(AimingControlState())

        builder.from(screenPointerControlState) {
            on(aimingControlState, ShaftCameraControllerActivatedEvent::class)
        }
        builder.from(aimingControlState) {
            on(screenPointerControlState, ShaftCameraControllerDeactivatedEvent::class)
        }
        return builder.build("")
    }

    /**
     * Fetched with getComponent in initComponent and handed to the state objects;
     * turretFollowCameraComponent is shared by every camera state in the classic machine.
     */
    lateinit var cameraFollowWeaponMountComponent: CameraFollowWeaponMountComponent
    lateinit var pointerCameraController: PointerCameraController
    lateinit var turretFollowCameraComponent: TurretFollowCameraComponent
    lateinit var freeFollowCamera: FreeFollowCamera

    /**
     * Any held lock stops the machine with StopEvent, and releasing the last lock starts it with
     * StartEvent.
     */
    private fun onLockChange(isLocked: Boolean) {
        if (isLocked) {
            fsm.stop(StopEvent)
        } else {
            fsm.start(0, StartEvent)
        }
    }

    /**
     * Forwards an event only while no lock is held, so a stopped machine is never asked to make a
     * transition.
     */
    private fun handleEventSafely(event: StateMachineEvent) {
        if (locks.isNotLocked) {
            fsm.handleEvent(event)
        }
    }

}
