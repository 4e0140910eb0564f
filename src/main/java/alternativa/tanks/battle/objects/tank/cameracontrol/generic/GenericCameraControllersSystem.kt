/*
 * Picks which camera controller drives the owner's tank view by running one of two state machines:
 * a four-state machine when the entity has a tracked chassis, and a two-state machine otherwise.
 * Camera controller messages become state machine events. A lock mask of three conditions (out of
 * battle, not possessed, tank inactive) gates the machine. When the last lock clears the machine
 * is started, and when any lock is set it is stopped. Events that arrive while any lock is held
 * are dropped.
 */
package alternativa.tanks.battle.objects.tank.cameracontrol.generic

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
import alternativa.tanks.camera.CameraFollowWeaponMountComponent
import alternativa.tanks.camera.FreeFollowCamera
import alternativa.tanks.camera.PointerCameraController
import alternativa.tanks.camera.ShotButtonCameraController
import alternativa.tanks.camera.TurretFollowCameraComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.PossessedMessage
import alternativa.tanks.entity.UnpossessedMessage
import alternativa.tanks.fsm.StateMachine
import alternativa.tanks.fsm.StateMachineBuilderImpl
import alternativa.tanks.utils.LockMask

class GenericCameraControllersSystem : EntityComponent() {

    private lateinit var freeFollowCamera: FreeFollowCamera
    private lateinit var turretFollowCameraComponent: TurretFollowCameraComponent
    private lateinit var cameraFollowWeaponMountComponent: CameraFollowWeaponMountComponent
    private lateinit var pointerCameraController: PointerCameraController
    private lateinit var shotButtonCameraController: ShotButtonCameraController

    private lateinit var fsm: StateMachine<StateMachineEvent>

    /**
     * 7 is the three lock constants combined (1 | 2 | 4). Each lock bit is set or cleared by its
     * own message handler, and onLockChange reacts to the locked or unlocked state of the mask as
     * a whole.
     */
    private val locks: LockMask = LockMask(7, this::onLockChange)

    /**
     * Decides which machine initComponent builds; it is read only there.
     */
    private var classicControl = true

    override fun initComponent() {
        classicControl = entity.getComponentOrNull(TrackedChassis::class) != null
        cameraFollowWeaponMountComponent = entity.getComponent()
        pointerCameraController = entity.getComponent()
        turretFollowCameraComponent = entity.getComponent()
        shotButtonCameraController = entity.getComponent()
        freeFollowCamera = entity.getComponent()
        entity.on<AddToBattleMessage> {
            locks.unlock(LOCK_NOT_IN_BATTLE)
        }
        entity.on<RemoveFromBattleMessage> {
            locks.lock(LOCK_NOT_IN_BATTLE)
        }
        entity.on<PossessedMessage> {
            locks.unlock(LOCK_NOT_POSSESSED)
        }
        entity.on<UnpossessedMessage> {
            locks.lock(LOCK_NOT_POSSESSED)
        }
        // Any state other than SEMI_ACTIVE or ACTIVE sets LOCK_INACTIVE, so a tank in any other
        // client state has no running camera machine.
        entity.on<ClientTankStateMessage> {
            locks.change(LOCK_INACTIVE, it.state != ClientTankState.SEMI_ACTIVE
                    && it.state != ClientTankState.ACTIVE)
        }
        entity.on<PointerCameraController.Unlocked> {
            handleEventSafely(ScreenPointerActivationEvent)
        }
        entity.on<PointerCameraController.Locked> {
            handleEventSafely(ScreenPointerDeactivationEvent)
        }
        entity.on<ShotButtonCameraController.Unlocked> {
            handleEventSafely(ShotButtonControlActivationEvent)
        }
        entity.on<ShotButtonCameraController.Locked> {
            handleEventSafely(ShotButtonControlDeactivationEvent)
        }
        entity.on<FreeFollowCamera.Complete> {
            handleEventSafely(FreeFollowModeDeactivationEvent)
        }
        // Restarts the machine from its initial state, so local turret control drops any pointer,
        // shot-button or free-follow mode back to the default.
        entity.on<LocalTurretControlEvent> {
            if (locks.isNotLocked) {
                fsm.stop(StopEvent)
                fsm.start(0, StartEvent)
            }
        }
        // Assigned after all handlers are registered; the handlers reach fsm only when they run,
        // not when they are registered.
        fsm = if (classicControl) {
            createClassicStateMachine()
        } else {
            createHoverTankStateMachine()
        }
    }

    /**
     * In the classic machine, pointer or shot-button control always passes through free follow
     * after it ends. For example, a pointer unlock then lock goes follow-mount, then
     * screen-pointer, then free-follow. FreeFollowCamera.Complete then returns it to follow-mount.
     * A new pointer or shot-button activation during free follow takes over at once.
     */
    private fun createClassicStateMachine(): StateMachine<StateMachineEvent> {
        val builder = StateMachineBuilderImpl<StateMachineEvent>()
        val followWeaponMount = builder.addState(FollowWeaponMountState(
                cameraFollowWeaponMountComponent,
                turretFollowCameraComponent))
        val screenPointer = builder.addState(ScreenPointerControlState(pointerCameraController,
                turretFollowCameraComponent))
        val freeFollow = builder.addState(FreeFollowState(
                freeFollowCamera,
                turretFollowCameraComponent))
        val shotButton = builder.addState(ShotButtonControlState(shotButtonCameraController,
                turretFollowCameraComponent))
        builder.from(followWeaponMount) {
            on(screenPointer, ScreenPointerActivationEvent::class)
            on(shotButton, ShotButtonControlActivationEvent::class)
        }
        builder.from(screenPointer) {
            on(freeFollow, ScreenPointerDeactivationEvent::class)
        }
        builder.from(shotButton) {
            on(freeFollow, ShotButtonControlDeactivationEvent::class)
        }
        builder.from(freeFollow) {
            on(followWeaponMount, FreeFollowModeDeactivationEvent::class)
            on(screenPointer, ScreenPointerActivationEvent::class)
            on(shotButton, ShotButtonControlActivationEvent::class)
        }
        // Each transition is keyed by the event class, and every event is a singleton object, so
        // one instance per event type is enough.
        return builder.build("")
    }

    /**
     * Only two states here: shot-button activation and deactivation switch between pointer and
     * shot-button control. No transition in this machine is keyed to the screen pointer or
     * free-follow events.
     */
    private fun createHoverTankStateMachine(): StateMachine<StateMachineEvent> {
        val builder = StateMachineBuilderImpl<StateMachineEvent>()
        val screenPointer = builder.addState(ScreenPointerControlState(pointerCameraController,
                turretFollowCameraComponent))
        val shotButton = builder.addState(ShotButtonControlState(shotButtonCameraController,
                turretFollowCameraComponent))
        builder.from(screenPointer) {
            on(shotButton, ShotButtonControlActivationEvent::class)
        }
        builder.from(shotButton) {
            on(screenPointer, ShotButtonControlDeactivationEvent::class)
        }
        return builder.build("")
    }

    /**
     * Called with the mask's overall locked flag. Stopping sends StopEvent. Starting begins at
     * index 0 with StartEvent.
     */
    private fun onLockChange(isLocked: Boolean) {
        if (isLocked) {
            fsm.stop(StopEvent)
        } else {
            fsm.start(0, StartEvent)
        }
    }

    /**
     * Ignores events while any lock is held.
     */
    private fun handleEventSafely(e: StateMachineEvent) {
        if (locks.isNotLocked) {
            fsm.handleEvent(e)
        }
    }

    object StartEvent : StateMachineEvent

    object StopEvent : StateMachineEvent

    object ScreenPointerActivationEvent : StateMachineEvent

    object ScreenPointerDeactivationEvent : StateMachineEvent

    object ShotButtonControlActivationEvent : StateMachineEvent

    object ShotButtonControlDeactivationEvent : StateMachineEvent

    object FreeFollowModeDeactivationEvent : StateMachineEvent

    companion object {

        /**
         * Bit values that are ORed into one mask; each must stay a distinct power of two so that
         * locks are independent.
         */
        const val LOCK_NOT_IN_BATTLE: Int = 1

        const val LOCK_NOT_POSSESSED: Int = 2

        const val LOCK_INACTIVE: Int = 4
    }
}
