/*
 * Debounces state changes by posting one delayed task on the ui handler. onEndChanges runs delay
 * ms after the last onChange, with the newest state and the old state from the burst's first
 * change.
 */
package tanks.client.lobby.redux.watch

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import com.minofen.redux.RState

class DelayedOnChangeWatcher<RSTATE: RState>(private val onEndChanges: (newState: RSTATE, oldState: RSTATE?) -> Unit, private val delay: Long = 1000) {
    private val uiHandler : PlatformHandler by ServiceDelegate(PlatformHandler::class, "ui")

    var isWaitChanges = false
        private set
    private var oldState: RSTATE? = null
    private lateinit var state: RSTATE

    fun onChange(state: RSTATE, oldState: RSTATE?) {
        this.state = state
        // Keeps the burst's first old state until the task clears it.
        if (this.oldState == null) this.oldState = oldState
        // Removing the task before posting restarts the timer. For example, with changes at 0 and
        // 400 ms and a delay of 1000, the callback fires once, at 1400 ms.
        uiHandler.removeTask(delayedTask)
        uiHandler.postDelayed(delayedTask, delay)
        isWaitChanges = true
    }

    fun stop() {
        uiHandler.removeTask(delayedTask)
        isWaitChanges = false
    }

    private val delayedTask = HandlerTask {
        isWaitChanges = false
        onEndChanges(state, oldState)
        oldState = null
    }
}
