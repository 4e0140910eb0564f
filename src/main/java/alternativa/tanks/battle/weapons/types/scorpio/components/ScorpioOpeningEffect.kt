/*
 * Rotates the launcher mesh about X between rest and MAX_ANGLE as a graphic effect. turnOn and
 * turnOff set the direction, and play moves progress by frame time over OPENING_TIME_MS. At either
 * end, play calls onOpened or onClosed and returns false.
 */
package alternativa.tanks.battle.weapons.types.scorpio.components

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.math.bezier
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect
import alternativa.utils.timer
import kotlin.math.PI

class ScorpioOpeningEffect(val launcher: Object3D,
                           val toggleCallback: ScorpioToggleCallback) : GraphicEffect {

    var progress: Float = 0f
    var elapsedTime: Int = 0
    var reverse: Boolean = false
    var startTime: Int = 0

    override fun addedToScene(container: Object3DContainer) {
        elapsedTime = 0
    }

    /**
     * elapsedTime becomes the rest of a 500 ms window since the previous toggle; a toggle 200 ms
     * earlier gives 300, and 500 ms or more gives 0.
     */
    private fun toggle(reverse: Boolean) {
        this.reverse = reverse
        val currentTime = timer
        elapsedTime = currentTime - startTime
        elapsedTime = if (elapsedTime < OPENING_TIME_MS) {
            OPENING_TIME_MS - elapsedTime
        } else {
            0
        }
        startTime = currentTime
    }

    fun turnOn() {
        toggle(false)
    }

    fun turnOff() {
        toggle(true)
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        // A 100 ms frame adds 0.2, so a full sweep takes 500 ms; a reversal midway continues from
        // the current progress.
        val delta = timeDeltaMs.toFloat() / OPENING_TIME_MS
        progress = if (reverse) progress - delta else progress + delta
        progress = progress.coerceIn(0f, 1f)
        val angle = if (reverse) closingFunc(progress) else openingFunc(progress)
        launcher.rotationX = MAX_ANGLE * angle
        // Exact comparison works because coerceIn clamps any overshoot to exactly 1 or 0.
        if (progress == 1f && !reverse) {
            toggleCallback.onOpened()
            return false
        }
        if (progress == 0f && reverse) {
            toggleCallback.onClosed()
            return false
        }
        return true
    }

    /**
     * Clears rotation and progress but keeps the current direction.
     */
    fun reset() {
        launcher.rotationX = 0f
        progress = 0f
    }

    override fun destroy() {}

    companion object {
        const val MAX_ANGLE = (PI / -1.5).toFloat()
        const val OPENING_TIME_MS = 500

        private fun openingFunc(t: Float) = bezier(t, 0.0f, 0.0f, 1.1f, 1.0f)

        private fun closingFunc(t: Float) = bezier(t, 0.0f, -0.1f, 1.0f, 1.0f)
    }
}
