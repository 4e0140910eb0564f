/*
 * Rotates the follow camera's yaw from horizontal drags on the advanced shot button pointer.
 * handlePointer records the press position and the movement between pointer events. On each
 * AFTER_PHYSICS_1 tick, applyInput turns that into yaw on the inherited controller: by direct drag
 * near the press point, or by continuous rotation once the pointer moves more than 0.8 button
 * widths away. A lock mask combines battle membership, enable/disable messages and whether the
 * pointer has moved far enough to count as a camera drag, and it broadcasts Locked or Unlocked.
 * init must run before activation, because the tick reads its lateinit fields.
 */
package alternativa.tanks.camera

import alternativa.math.Vector3
import alternativa.math.mapValue
import alternativa.math.moveValueTowards
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityMessage
import alternativa.tanks.input.GamePointer
import alternativa.tanks.input.GamePointerEvent
import alternativa.tanks.services.hud.params.HudRectParams
import alternativa.tanks.utils.LockMask
import alternativa.utils.toggler
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import tanks.client.android.ui.extension.dpToPx
import tanks.client.lobby.redux.settings.ControlsSettings
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.sign

class ShotButtonCameraController : FollowCameraComponent(), TickFunction {

    /**
     * The four messages below are sent by this component; Enable and Disable further down are the
     * ones it listens for.
     */
    data object Unlocked : EntityMessage
    data object Locked : EntityMessage
    data object Activated : EntityMessage
    data object Deactivated : EntityMessage

    data object Enable : EntityMessage
    data object Disable : EntityMessage

    // Starts locked as not in battle and without a logic pointer
    private val locks = LockMask(3, ::onLockChange)
    private fun onLockChange(isLocked: Boolean) = entity.send(if (isLocked) Locked else Unlocked)

    var isActive by toggler(false, ::activate, ::deactivate)
    private fun activate() {
        rotationDirection = 0f
        // Seeds the controller's yaw from the current camera heading before ticking starts.
        controller.initYaw(world.camera.rotationZ)
        world.addTickFunction(this)
        entity.send(Activated)
    }

    private fun deactivate() {
        rotationDirection = 0f
        world.removeTickFunction(this)
        entity.send(Deactivated)
    }

    var rotationDirection = 0f
        private set
    /**
     * Signed pointer travel that must be used up after continuous rotation ends before drag
     * rotation resumes.
     */
    private var postRotationDistance = 0f

    private var pointerDeltaX = 0f
    private var pointerActivationX = 0f
    private var pointerX = 0f
    var controlOffset = 0f
        private set

    /**
     * For example, a button 100 px wide gives 80 px.
     */
    val maxControlOffset: Float get() = shotButtonParams.width * MAX_CONTROL_OFFSET_MULTIPLIER

    private lateinit var xCoordinateConverter: CoordinateToYawAngleConverter
    private var turnSpeed: Float = 1f

    private lateinit var shotButtonParams: HudRectParams

    private val cameraRotation = Vector3()

    private val logicPointerActivator = LogicPointerActivator()

    override val tickGroup = TickGroup.AFTER_PHYSICS_1

    fun init(
        controlsSettings: ControlsSettings,
        internalControlSettings: InternalControlSettings,
        shotButtonParams: HudRectParams
    ) {
        xCoordinateConverter = CoordinateToYawAngleConverter(
            controlsSettings.cameraHorizontalSensitivity,
            internalControlSettings.camera.xSensitivity,
            internalControlSettings.camera.segments,
        )

        this.shotButtonParams = shotButtonParams
        // cameraTurnSpeed is in degrees per second, so 90 becomes about 1.571 rad/s.
        this.turnSpeed = controlsSettings.cameraTurnSpeed * DEGREES_TO_RADIANS
    }

    override fun doInitComponent() {
        input.addPointerBinding(GamePointer.SHOT_BUTTON_ADVANCED, ::handlePointer)
        entity.on(AddToBattleMessage::class, priority = -1) { locks.unlock(LOCK_NOT_IN_BATTLE) }
        entity.on(RemoveFromBattleMessage::class) { locks.lock(LOCK_NOT_IN_BATTLE) }
        // Both this class's and PointerCameraController's Enable/Disable share LOCK_DISABLED, so
        // an Enable from either clears a Disable from the other.
        entity.on(PointerCameraController.Disable::class) { locks.lock(LOCK_DISABLED) }
        entity.on(PointerCameraController.Enable::class) { locks.unlock(LOCK_DISABLED) }
        entity.on(Disable::class) { locks.lock(LOCK_DISABLED) }
        entity.on(Enable::class) { locks.unlock(LOCK_DISABLED) }
    }

    override fun destroyComponent() {
        locks.lock(LOCK_NOT_IN_BATTLE)
        world.removeTickFunction(logicPointerActivator)
    }

    private fun handlePointer(e: GamePointerEvent) {
        // dx keeps the previous pointerX, so the delta is the movement since the last event.
        val dx = pointerX
        pointerX = e.x
        if (e.isActive) {
            if (e.wasActive) {
                pointerDeltaX = e.x - dx
            } else {
                // A fresh press anchors the offset origin and starts watching for enough movement
                // to unlock the logic pointer.
                pointerActivationX = e.x
                pointerDeltaX = 0f
                logicPointerActivator.start()
            }
        } else {
            // Release zeroes the motion and relocks until the next press has moved far enough.
            pointerDeltaX = 0f
            controlOffset = 0f
            logicPointerActivator.stop()
            locks.lock(LOCK_LOGIC_POINTER)
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {

        // Converts milliseconds to seconds, e.g. 16 ms gives 0.016 s.
        val deltaSeconds = deltaMillis * 0.001f
        applyInput(deltaSeconds)

        // Input is applied first so this tick's yaw changes go into the same controller update.
        updatePivotPositionInController()
        controller.update(deltaSeconds)
    }

    private fun applyInput(deltaSeconds: Float) {
        controlOffset = pointerX - pointerActivationX
        if (abs(controlOffset) > maxControlOffset) {
            // A pointer to the right of the anchor gives direction -1.
            rotationDirection = -controlOffset.sign
            postRotationDistance = 0f
            // Speed rises linearly between 1× and 1.88× the limit. With a limit of 80, an offset
            // of 115.2 maps to 0.5 × turnSpeed.
            val controlSpeed = mapValue(
                value = abs(controlOffset),
                aMin = maxControlOffset,
                aMax = MAX_SPEED_OFFSET_MULTIPLIER * maxControlOffset,
                b1 = 0f,
                b2 = 1f
            ) * turnSpeed
            controller.addYaw(rotationDirection * controlSpeed * deltaSeconds)
        } else if (rotationDirection != 0f) {
            // The pointer has just come back inside the limit. Yaw is re-seeded from the
            // controller's actual rotation, and one limit's worth of return travel is set aside.
            // Direction -1 gives -80.
            postRotationDistance = rotationDirection.sign * maxControlOffset
            rotationDirection = 0f
            controller.getCameraRotation(cameraRotation)
            controller.initYaw(cameraRotation.z)
        } else if (postRotationDistance != 0f) {
            // With -80 pending, leftward moves of 10 px leave -70, then -60, and so on. Any
            // rightward move cancels the rest. Drag rotation stays off until this reaches 0.
            postRotationDistance = if (pointerDeltaX.sign == postRotationDistance.sign) {
                moveValueTowards(postRotationDistance, 0f, abs(pointerDeltaX))
            } else {
                0f
            }
        } else {
            controller.addYaw(-xCoordinateConverter.calcYaw(pointerDeltaX))
        }
    }

    private inner class LogicPointerActivator : TickFunction {

        override val tickGroup = TickGroup.BEFORE_PHYSICS

        private var isActive = false
        private var accumulatedDeltaX = 0f

        fun start() {
            if (!isActive) {
                isActive = true
                accumulatedDeltaX = 0f
                world.addTickFunction(this)
            }
        }

        fun stop() {
            if (isActive) {
                isActive = false
                world.removeTickFunction(this)
            }
        }

        override fun tick(time: Int, deltaMillis: Int) {
            // Adds the latest pointerDeltaX on every tick while active, not once per pointer
            // event.
            accumulatedDeltaX += pointerDeltaX
            // The pointer takes control once it has moved more than one dp
            if (abs(accumulatedDeltaX) > 1f.dpToPx()) {
                // Stops itself after unlocking, so it fires at most once per press.
                locks.unlock(LOCK_LOGIC_POINTER)
                stop()
            }
        }
    }

    companion object {
        private const val DEGREES_TO_RADIANS = PI.toFloat() / 180f

        /**
         * Bit flags for the lock mask. The initial mask of 3 holds the first two.
         */
        const val LOCK_NOT_IN_BATTLE = 0x01
        const val LOCK_LOGIC_POINTER = 0x02
        const val LOCK_DISABLED = 0x04

        private const val MAX_CONTROL_OFFSET_MULTIPLIER = 0.8f
        const val MAX_SPEED_OFFSET_MULTIPLIER = 1.88f
    }
}
