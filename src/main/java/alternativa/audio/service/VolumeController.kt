/*
 * Moves volume linearly towards a target within a time budget, advanced by update calls.
 */
package alternativa.audio.service

import kotlin.math.abs

/**
 * This class is used to control linear volume.
 */
class VolumeController(
        volume: Float = 1f
) {
    private var targetVolume = volume
    var volume = volume
    private var timeInMs = 0

    var value: Float
        get() = volume
        set(value) {
            volume = if (value < 0f) 0f else value
            targetVolume = volume
        }

    fun changeLinearTo(targetVolume: Float, timeInMs: Int) {
        this.targetVolume = if (targetVolume < 0f) 0f else targetVolume
        this.timeInMs = timeInMs
    }

    fun update(deltaTimeInMs: Int) {
        val dv = targetVolume - volume
        if (abs(dv) > 0.001f && timeInMs > 0) {
            // Example: going from 0 to 1 over 100 ms, a 16 ms update gives 0.16 with 84 ms left. A
            // longer step is capped at the time left.
            val speed = dv / timeInMs
            var delta = deltaTimeInMs // Защита от лагов.
            if (deltaTimeInMs > timeInMs) {
                delta = timeInMs
            }
            volume += speed * delta
            timeInMs -= delta
        } else {
            // Snaps to the target when within 0.001 or when no time is left.
            volume = targetVolume
        }
    }
}
