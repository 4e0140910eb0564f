/*
 * Turns elapsed time and horizontal drags into a view angle, and passes that angle to
 * CommonTankPreview.update on each display frame through Choreographer. A three-state machine
 * decides how the angle moves. It either spins slowly on its own, follows a drag, or slows down
 * exponentially after the drag is released and then returns to the slow spin. The touch methods
 * only record values; the next frame consumes them.
 */
package tanks.client.html5.mobile.lobby.components.tankpreview

import android.content.res.Resources
import android.graphics.PointF
import android.os.SystemClock
import android.view.Choreographer
import kotlin.math.abs

class TankPreviewController(
    private val tankPreview: CommonTankPreview
) : Choreographer.FrameCallback {

    companion object {

        private val density = Resources.getSystem().displayMetrics.densityDpi

        /**
         * The factor 2π/5 gives one full turn for every 5 cm of horizontal drag.
         */
        private const val radiansPerCm = (Math.PI * 2 / 5).toFloat()
        /**
         * Both this value and FREE_ROTATION_ANGULAR_SPEED are 5 degrees converted to radians.
         * MAX_ANGULAR_SPEED is in radians per second.
         */
        private const val ANGULAR_ACCELERATION = 5f * (Math.PI / 180.0).toFloat()
        private const val FREE_ROTATION_ANGULAR_SPEED = 5f * (Math.PI / 180.0).toFloat()
        private const val MAX_ANGULAR_SPEED = 35f
    }

    var viewAngle: Float = 0f

    private var angularSpeed: Float = 0f

    private var lastTime: Long = 0

    private val lastTouch = PointF()
    private var state = PreviewState.IDLE_ROTATION

    private var manualAngleDelta: Float = 0f

    /**
     * Stops a second callback from being posted when updatesEnabled is switched off and on again
     * before the pending frame runs.
     */
    private var callbackHasBeenPosted = false
    var updatesEnabled: Boolean = false
            set(value) {
                if (field != value) {
                    field = value
                    // Resetting lastTime here keeps the first dt after a pause from counting the
                    // time updates were disabled.
                    if (field) lastTime = SystemClock.uptimeMillis()
                    if (field && !callbackHasBeenPosted) {
                        callbackHasBeenPosted = true
                        Choreographer.getInstance().postFrameCallback(this)
                    }
                }
            }

    override fun doFrame(frameTimeNanos: Long) {
        // The callback reposts itself only while updates are enabled. Once they are disabled, this
        // frame does nothing and the loop stops.
        callbackHasBeenPosted = false

        if (updatesEnabled) {
            callbackHasBeenPosted = true
            Choreographer.getInstance().postFrameCallback(this)

            val dt = getDeltaTime()

            when (state) {
                PreviewState.IDLE_ROTATION, PreviewState.DECELERATION -> {
                    viewAngle += angularSpeed * dt
                    updateAngularSpeed(dt)
                }
                PreviewState.MANUAL_ROTATION -> {
                    viewAngle += manualAngleDelta
                    // The drag speed becomes the starting speed for DECELERATION. For example, 0.1
                    // rad moved in a 0.016 s frame gives 6.25 rad/s, and values beyond ±35 are
                    // clamped.
                    angularSpeed = (manualAngleDelta / dt).coerceIn(-MAX_ANGULAR_SPEED, MAX_ANGULAR_SPEED)
                    manualAngleDelta = 0f
                }
                else -> {
                }
            }
            tankPreview.update(viewAngle)
        }
    }

    fun startManualControl(touchX: Float, touchY: Float) {
        state = PreviewState.MANUAL_ROTATION
        manualAngleDelta = 0f
        lastTouch.set(touchX, touchY)
    }

    fun updateManualControl(touchX: Float, touchY: Float) {
        // Dragging left, where touchX decreases, gives a positive delta. Deltas add up until the
        // next frame consumes them.
        val deltaX = lastTouch.x - touchX
        lastTouch.set(touchX, touchY)

        // Pixels to centimetres on screen, then to radians
        val angleDelta = (deltaX * 2.54f) / density  * radiansPerCm
        manualAngleDelta += angleDelta
    }

    fun stopManualControl() {
        state = PreviewState.DECELERATION
    }

    private fun updateAngularSpeed(dt: Float) {
        when (state) {
            PreviewState.IDLE_ROTATION -> {
                // From 0, the speed takes one second to reach the idle speed. A speed that is
                // already at or above the idle speed is left unchanged.
                if (angularSpeed < FREE_ROTATION_ANGULAR_SPEED) {
                    angularSpeed += ANGULAR_ACCELERATION * dt
                    if (angularSpeed > FREE_ROTATION_ANGULAR_SPEED) {
                        angularSpeed = FREE_ROTATION_ANGULAR_SPEED
                    }
                }
            }
            PreviewState.DECELERATION -> {
                val s = abs(angularSpeed) > 0.02f
                if (s) {
                    // Multiplying by e^-dt on each frame leaves about 37% of the speed after one
                    // second. Once the speed falls to 0.02 rad/s or below, it snaps to zero and
                    // the idle spin starts again.
                    angularSpeed *= Math.exp(-dt.toDouble()).toFloat()
                } else {
                    angularSpeed = 0f
                    state = PreviewState.IDLE_ROTATION
                }
            }
            else -> {
            }
        }
    }

    private fun getDeltaTime(): Float {
        // dt is measured in seconds with millisecond resolution, and lastTime moves forward on
        // every call.
        val currentTime = SystemClock.uptimeMillis()
        val timeElapsed = (currentTime - lastTime) / 1000f
        lastTime = currentTime
        return timeElapsed
    }

    enum class PreviewState {
        IDLE_ROTATION,
        DECELERATION,
        MANUAL_ROTATION
    }
}
