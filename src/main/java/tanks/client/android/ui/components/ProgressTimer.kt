/*
 * Steps a millisecond value once per UPDATE_INTERVAL on the "ui" handler and reports each value to
 * updater. The init block reports the start value and schedules the first tick. Each tick reposts
 * itself until the value reaches zero, when onComplete runs, or until stop removes the pending
 * task.
 */
package tanks.client.android.ui.components

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler

class ProgressTimer(
    val time: Long,
    val updater: (Long) -> Unit,
    val updateForTick: Long,
    val onComplete: () -> Unit
) : Runnable {
    private val uiHandler by ServiceDelegate<PlatformHandler>("ui")
    private var currentTime = time
    private var running = true

    fun stop() {
        running = false
        uiHandler.removeTask(safeRunnable)
    }

    /**
     * This is declared before the init block, so it is already set when init posts it.
     */
    val safeRunnable = HandlerTask(this)

    override fun run() {
        // This guards against a tick that was queued before stop ran.
        if (!running) return
        currentTime += updateForTick
        // Clamping makes an uneven countdown finish at zero. For example, 2500 goes to 1500, then
        // 500, then -500, which is clamped to 0 and completes.
        currentTime = maxOf(0, currentTime)
        updateText()
        if (currentTime > 0L) {
            uiHandler.postDelayed(safeRunnable, UPDATE_INTERVAL)
        } else {
            onComplete()
        }
    }

    private fun updateText() {
        updater(currentTime)
    }

    init {
        updateText()
        uiHandler.postDelayed(safeRunnable, UPDATE_INTERVAL)
    }
}
