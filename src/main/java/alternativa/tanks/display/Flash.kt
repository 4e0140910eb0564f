/*
 * Drives a flash as a colour offset over time. After init() the offset rises linearly from 0 to
 * maxOffset over flashDuration ms, then falls back to 0 over fadeDuration ms. getColorOffset moves
 * the state from SHOW to FADE to DONE. Its times must come from the same clock as getTimer().
 * Before init(), or once done, it returns 0.
 */
package alternativa.tanks.display

import alternativa.utils.getTimer

class Flash(
    @JvmField var maxOffset: Int,
    @JvmField var flashDuration: Int,
    @JvmField var fadeDuration: Int
) {

    @JvmField
    var startTime: Int = 0
    @JvmField
    var state: Int = DONE

    val isActive: Boolean
        get() = state != DONE

    fun init() {
        startTime = getTimer()
        state = SHOW
    }

    fun getColorOffset(currentTimeMs: Int): Int {
        return when (state) {
            SHOW -> {
                // Integer ramp: with the default (255, 100, 300), 50 ms after start gives
                // 255*50/100 = 127.
                if (currentTimeMs < startTime + flashDuration) {
                    (maxOffset * (currentTimeMs - startTime)) / flashDuration
                } else {
                    val colorOffset = maxOffset
                    // startTime now marks the end of the fade, so FADE measures time remaining. A
                    // late call does not lengthen the fade.
                    startTime += flashDuration + fadeDuration
                    state = FADE
                    colorOffset
                }
            }
            // Falling ramp: 150 ms before the fade ends, 255*150/300 = 127.
            FADE -> if (currentTimeMs < startTime) {
                (maxOffset * (startTime - currentTimeMs)) / fadeDuration
            } else {
                state = DONE
                0
            }
            else -> 0
        }
    }

    companion object {

        const val SHOW = 1

        const val FADE = 2

        const val DONE = 3

        val default: Flash
            get() = Flash(255, 100, 300)
    }
}
