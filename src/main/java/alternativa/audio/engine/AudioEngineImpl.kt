/*
 * Runs a periodic tick on the platform handler and schedules delayed actions on it. start records
 * the clock and posts a run every 16 ms. Each run measures the milliseconds since the previous
 * run, passes them first to the master volume controller and then to the sound player, and posts
 * the next run. Actions are posted for an absolute uptime computed from the same clock.
 */
package alternativa.audio.engine

import alternativa.audio.android.AndroidSoundPlayer
import alternativa.audio.service.VolumeController
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler

import android.os.SystemClock

/**
 * Audio mixer.
 */
internal class AudioEngineImpl(val handler: PlatformHandler,
                               private val masterVolumeController: VolumeController,
                               private val androidSoundPlayer: AndroidSoundPlayer)
    : AudioEngine, Runnable {

    private val updateInterval: Long = 16L
    private var lastTime = 0L
    private var isRunning = false
    /**
     * Keeps at most one run posted. run clears it before rescheduling, and a start shortly after
     * stop reuses the run that is still pending.
     */
    private var isRunScheduled = false


    fun start() {
        if (!isRunning) {
            isRunning = true
            lastTime = getTimer()
            scheduleNextRun()
        }
    }

    fun stop() {
        isRunning = false
    }

    private fun scheduleNextRun() {
        if (!isRunScheduled) {
            isRunScheduled = true
            handler.postDelayed(safeRunnable, updateInterval)
        }
    }

    override fun run() {
        isRunScheduled = false
        if (!isRunning) return

        val currTime = getTimer()
        // The first tick after start measures from the time that start recorded.
        val time = (currTime - lastTime).toInt()
        lastTime = currTime

        // Update main volume.
        masterVolumeController.update(time)

        // Update external audio (HSV and others)
        androidSoundPlayer.update(time)

        scheduleNextRun()
    }

    override fun addAction(action: () -> Unit, delayInMs: Int, token: Any?) =
            addAction(HandlerTask { action() }, delayInMs, token)

    override fun addAction(action: HandlerTask, delayInMs: Int, token: Any?) {
        val timeInMs = getTimer() + delayInMs
        handler.postAtTime(action, token, timeInMs)
    }

    override fun cancelActions(token: Any) {
        handler.removeCallbacksAndMessages(token)
    }

    private fun getTimer(): Long {
        return SystemClock.uptimeMillis()
    }

    private val safeRunnable = HandlerTask(this)
}
