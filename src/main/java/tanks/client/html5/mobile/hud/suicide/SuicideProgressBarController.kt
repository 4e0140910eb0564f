/*
 * Animates a ProgressBar from zero to its maximum over a given time by posting itself to a
 * PlatformHandler about every 33 ms. start resets the bar, records the start time and posts the
 * first tick. Each run computes the elapsed fraction and either posts the next tick or calls
 * onComplete once the bar is full. stop only clears a flag, so the next pending tick returns
 * without posting again.
 */
package tanks.client.html5.mobile.hud.suicide

import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler

import android.os.SystemClock
import android.widget.ProgressBar

internal class SuicideProgressBarController(
    val progressBar: ProgressBar,
    val handler: PlatformHandler,
) : Runnable {
    private var isRunning = false
    private var onComplete: (() -> Unit)? = null
    private var startTime = -1L
    private var fillTimeInMs = 0
    /**
     * Integer division gives 33 ms between ticks.
     */
    private val updateIntervalInMs = 1000L / 30 // about 30fps
    private val task = HandlerTask(this)

    fun start(fillTimeInMs: Int, onComplete: (() -> Unit)? = null) {
        this.fillTimeInMs = fillTimeInMs
        this.onComplete = onComplete
        isRunning = true
        progressBar.progress = 0
        startTime = SystemClock.uptimeMillis()
        handler.postDelayed(task, updateIntervalInMs)
    }

    fun stop() {
        isRunning = false
    }

    override fun run() {
        if (!isRunning) return
        val spentTime = SystemClock.uptimeMillis() - startTime
        // With a fill time of 2000 ms, 1000 ms elapsed gives 0.5, which sets progress to 50 when
        // max is 100.
        val p = spentTime.toFloat() / fillTimeInMs
        progressBar.progress = (p * progressBar.max).toInt()
        // Posting stops once progress reaches max, so onComplete runs once per start.
        if (progressBar.progress < progressBar.max) {
            // Schedule the next step through the HandlerTask
            handler.postDelayed(task, updateIntervalInMs)
        } else {
            onComplete?.invoke()
        }
    }
}
