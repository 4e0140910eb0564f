/*
 * Keeps at most one ProgressTimer alive: each start first stops the current timer, then creates
 * one that counts up from zero or down from a given time.
 */
package tanks.client.android.ui.components

/**
 * This is both the tick period and the size of each tick's step.
 */
const val UPDATE_INTERVAL = 1000L

class ProgressTimerController @JvmOverloads constructor(
    private val updater: (Long) -> Unit,
    private val onComplete: () -> Unit = {}
) {

    private var progressTimer: ProgressTimer? = null

    fun startUp() {
        stop()
        // Counting up from zero never reaches zero again, so onComplete does not fire and the
        // timer ends only through stop.
        progressTimer = ProgressTimer(0, updater, UPDATE_INTERVAL, onComplete)
    }

    fun startDown(timeInMs: Long) {
        stop()
        progressTimer = ProgressTimer(timeInMs, updater, -UPDATE_INTERVAL, onComplete)
    }

    fun stop() {
        progressTimer?.stop()
        progressTimer = null;
    }
}
