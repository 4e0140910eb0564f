/*
 * Turns on-screen pointer drags into yaw and vertical path changes for a follow camera while the
 * tank is in battle. Two pointer bindings, the camera area and the simple shot button, each feed
 * their own PointerState, and their deltas are always summed. LogicPointerActivator ticks before
 * physics and accumulates movement until it passes 1 dp, then clears the logic-pointer lock; every
 * lock change is reported through Locked/Unlocked entity messages. The controller's own tick runs
 * after physics and moves the camera only while isActive is true. init must run before the first
 * tick, because applyInput reads the lateinit converter and settings.
 */
package alternativa.tanks.camera

import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.Turret
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.scene3d.CameraParams
import alternativa.tanks.battle.scene3d.ViewTarget
import alternativa.tanks.entity.EntityMessage
import alternativa.tanks.input.GamePointer
import alternativa.tanks.input.GamePointerEvent
import alternativa.tanks.utils.LockMask
import alternativa.utils.toggler
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import tanks.client.android.ui.extension.dpToPx
import tanks.client.lobby.redux.settings.ControlsSettings
import kotlin.math.abs

/**
 * Реализует управление камерой с помощью указателя на экране.
 */
class PointerCameraController : FollowCameraComponent(), ViewTarget, TickFunction {

    /**
     * Отправляется при активации контроллера камеры.
     */
    object Activated : EntityMessage

    /**
     * Отправляется, когда сняты все блокировки.
     */
    object Unlocked : EntityMessage

    /**
     * Отправляется, когда установлена хотя бы одна блокировка.
     */
    object Locked : EntityMessage

    /**
     * Отправляется при деактивации контроллера камеры.
     */
    object Deactivated : EntityMessage

    /**
     * Отключает компонент.
     */
    object Disable : EntityMessage

    /**
     * Включает компонент.
     */
    object Enable : EntityMessage

    companion object {
        @Deprecated("Use isActive instead.")
        private const val LOCK_NOT_IN_BATTLE = 1 shl 0
        @Deprecated("Use isActive instead.")
        private const val LOCK_LOGIC_POINTER = 1 shl 1
        @Deprecated("Use isActive instead.")
        private const val LOCK_DISABLED = 1 shl 2

        @Deprecated("Use isActive instead.")
        private val cameraRotation = Vector3()
    }

    lateinit var internalControlSettings: InternalControlSettings

    private var turret: Turret? = null
    private lateinit var xCoordinateConverter: CoordinateToYawAngleConverter
    override val tickGroup = TickGroup.AFTER_PHYSICS_2

    private val pointerState0 = PointerState()
    private val pointerState1 = PointerState()
    private var verticalAxisScale = 1f

    /**
     * Блокировки контроллера:
     * 1. Игрок не в битве.
     * 2. Не активен логический указатель.
     * 3. Компонент отключён.
     */
    private val locks = LockMask(LOCK_NOT_IN_BATTLE or LOCK_LOGIC_POINTER) {
        // Sends Locked when the callback gets true and Unlocked otherwise. The mask starts with
        // the not-in-battle and logic-pointer locks set and the disabled lock clear.
        entity.send(if (it) Locked else Unlocked)
    }

    /**
     * Starts false. The toggler delegate is given activate and deactivate as its on and off
     * handlers.
     */
    var isActive: Boolean by toggler(false, this::activate, this::deactivate)
    private val logicPointerActivator: LogicPointerActivator = LogicPointerActivator()

    fun init(controlsSettings: ControlsSettings, internalControlSettings: InternalControlSettings) {
        this.internalControlSettings = internalControlSettings
        if (controlsSettings.mouseYInverse) {
            // Flips the current sign, so 1 becomes -1. A second init with inversion on would flip
            // it back to 1.
            verticalAxisScale = -verticalAxisScale
        }
        // Built from both the user's and the internal sensitivity. applyInput depends on this
        // converter.
        xCoordinateConverter = CoordinateToYawAngleConverter(
                cameraHorizontalSensitivity = controlsSettings.cameraHorizontalSensitivity,
                xSensitivity = internalControlSettings.camera.xSensitivity,
                segments = internalControlSettings.camera.segments
        )
    }

    override fun doInitComponent() {
        turret = entity.getComponentOrNull(Turret::class)
        input.addPointerBinding(GamePointer.CAMERA, this::handleCameraPointerEvent)
        input.addPointerBinding(GamePointer.SHOT_BUTTON_SIMPLE, this::handleShotButtonPointerEvent)
        // Both tick functions are registered only while the tank is in battle. The not-in-battle
        // lock is cleared only after they are registered.
        entity.on(AddToBattleMessage::class) {
            world.addTickFunction(this.logicPointerActivator)
            world.addTickFunction(this@PointerCameraController)
            locks.unlock(LOCK_NOT_IN_BATTLE)
        }
        entity.on(RemoveFromBattleMessage::class) {
            // Locks first, then unregisters, so neither tick runs once the tank has left battle.
            locks.lock(LOCK_NOT_IN_BATTLE)
            world.removeTickFunction(this.logicPointerActivator)
            world.removeTickFunction(this@PointerCameraController)
        }
        entity.on(Disable::class) {
            locks.lock(LOCK_DISABLED)
        }
        entity.on(Enable::class) {
            locks.unlock(LOCK_DISABLED)
        }
    }

    private fun handleCameraPointerEvent(e: GamePointerEvent) = handlePointerEvent(pointerState0, e)

    private fun handleShotButtonPointerEvent(e: GamePointerEvent) = handlePointerEvent(pointerState1, e)

    private fun isPointerActive() = pointerState0.isActive || pointerState1.isActive

    private fun handlePointerEvent(pointerState: PointerState, e: GamePointerEvent) {
        val wasPointerActive = isPointerActive()
        pointerState.update(e)
        val pointerActiveNow = isPointerActive()
        // Only a change in the combined state of both pointers is reported. Pressing a second
        // pointer while the first is held does not reset the accumulated movement.
        if (wasPointerActive != pointerActiveNow) {
            if (pointerActiveNow) {
                logicPointerActivator.handlePointerActivation()
            } else {
                logicPointerActivator.handlePointerDeactivation()
            }
        }
    }

    private fun activate() {
        // Seeds the controller's yaw from the current camera z-rotation so the view does not jump
        // on activation. cameraRotation is a shared scratch vector.
        controller.getCameraRotation(cameraRotation)
        controller.initYaw(cameraRotation.z)
        world.cameraManager.setViewTarget(this)
        entity.send(Activated)
    }

    private fun deactivate() {
        entity.send(Deactivated)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        if (isActive) {
            applyInput()
            updatePivotPositionInController()
            // Converts milliseconds to seconds, so 16 ms becomes 0.016.
            controller.update(deltaMillis * 0.001f)
        }
    }

    private fun applyInput() {
        if (isPointerActive()) {
            val deltaX = pointerState0.deltaX + pointerState1.deltaX
            val deltaY = pointerState0.deltaY + pointerState1.deltaY
            val yaw = xCoordinateConverter.calcYaw(deltaX)
            // The yaw is negated before it is added.
            controller.addYaw(-yaw)
            // The path moves only on mostly vertical drags. With deltaX 2, a deltaY of 7 passes
            // because 7 > 6, but a deltaY of 6 does not.
            if (abs(deltaY) > 3f * abs(deltaX)) {
                controller.pathPosition += verticalAxisScale * deltaY * internalControlSettings.camera.ySensitivity
            }
        }
    }

    override fun getCameraParams(params: CameraParams) {
        controller.getCameraPosition(params.position)
        controller.getCameraRotation(params.rotation)
    }

    /**
     * Отслеживает состояние указателя.
     */
    private class PointerState {
        var isActive = false
        private var lastX = 0f
        private var lastY = 0f
        var deltaX = 0f
        var deltaY = 0f

        fun update(e: GamePointerEvent) {
            // Deltas are measured from the previous event's coordinates.
            deltaX = e.x - lastX
            deltaY = e.y - lastY
            lastX = e.x
            lastY = e.y
            // On a press or release the deltas are zeroed. If the last stored x was 100 and a new
            // touch lands at 300, the 200-pixel jump is dropped instead of being treated as a
            // drag.
            if (isActive != e.isActive) {
                isActive = e.isActive
                deltaX = 0f
                deltaY = 0f
            }
        }
    }

    /**
     * Отслеживает "логическое" состояние указателя (когда "накопленное" движение указателя превышает 1 dp).
     */
    private inner class LogicPointerActivator : TickFunction {

        /**
         * Stays true until the pointer is released, so accumulation in tick stops once the
         * threshold has been crossed.
         */
        private var isLogicPointerActive = false

        private var accumulatedDeltaX = 0f
        private var accumulatedDeltaY = 0f

        override val tickGroup = TickGroup.BEFORE_PHYSICS

        /**
         * Restarts accumulation from zero on each new press.
         */
        fun handlePointerActivation() {
            accumulatedDeltaX = 0f
            accumulatedDeltaY = 0f
        }

        fun handlePointerDeactivation() {
            // Re-locks only if the threshold had been crossed, which avoids a redundant lock on
            // short taps.
            if (isLogicPointerActive) {
                isLogicPointerActive = false
                locks.lock(LOCK_LOGIC_POINTER)
            }
        }

        override fun tick(time: Int, deltaMillis: Int) {
            if (!isLogicPointerActive && isPointerActive()) {
                accumulatedDeltaX += pointerState0.deltaX + pointerState1.deltaX
                accumulatedDeltaY += pointerState0.deltaY + pointerState1.deltaY
                // 1 dp is converted to pixels to match the units of the pointer deltas. Either
                // axis crossing it is enough to activate.
                val threshold = 1f.dpToPx()
                if (abs(accumulatedDeltaX) > threshold || abs(accumulatedDeltaY) > threshold) {
                    isLogicPointerActive = true
                    locks.unlock(LOCK_LOGIC_POINTER)
                }
            }
        }
    }
}
