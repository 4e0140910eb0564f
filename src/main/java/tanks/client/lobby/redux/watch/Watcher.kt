/*
 * Polls isComplete on the ui handler every watchIntervalMs until it returns true, then calls
 * onComplete; stop cancels the pending poll.
 */
package tanks.client.lobby.redux.watch

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler

class Watcher(val isComplete: () -> Boolean, val onComplete: () -> Unit, private val watchIntervalMs: Long = 500L) {
    private val uiHandler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "ui")

    private var watchTask: HandlerTask? = null

    fun watch() {
        // The first check runs at once, so a condition that is already true calls onComplete with
        // no delay.
        if (isComplete.invoke()) onComplete.invoke()
        else {
            watchTask = HandlerTask { watch() }.apply { uiHandler.postDelayed(this, watchIntervalMs) }
        }
    }

    fun stop() {
        watchTask?.apply { uiHandler.removeTask(this) }
    }
}
