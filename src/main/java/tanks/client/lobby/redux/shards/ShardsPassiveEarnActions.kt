/*
 * Reducer and actions for passive shard earning. SetConfiguration stores the earn interval.
 * SetNextUpdateThrough records an absolute next-update time. As a thunk, it also schedules one
 * RequestUpdate dispatch on the "ui" handler after the given delay. Only one pending task is held,
 * and each new SetNextUpdateThrough cancels the previous one.
 */
package tanks.client.lobby.redux.shards

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import alternativa.types.currentTimeMillis

import com.minofen.redux.Action

import tanks.client.lobby.redux.Thunk

object ShardsPassiveEarnActions {

    /**
     * Example: a delay of 30000 ms at time 1000 gives nextUpdate 31000; a null delay clears it.
     */
    fun reduce(action: Any, state: ShardsPassiveEarnState) = when (action) {
        is SetConfiguration -> state.copy(
                passiveEarnEverySeconds = action.passiveEarnEverySeconds
        )
        is SetNextUpdateThrough -> state.copy(
                nextUpdate = action.throughMillis?.let { currentTimeMillis() + it }
        )
        else -> state
    }

    data class SetConfiguration(val passiveEarnEverySeconds: Int) : Action
    data class SetNextUpdateThrough(val throughMillis: Long?) : Thunk<Unit>({ store ->
        requestUpdateTask?.let { handler.removeTask(it) }
        /**
         * A zero or negative delay only cancels the old task and schedules nothing.
         */
        if (throughMillis != null && throughMillis > 0) {
            val task = HandlerTask { store.dispatch(RequestUpdate) }
            handler.postDelayed(task, throughMillis)
            requestUpdateTask = task
        }
    })

    object RequestUpdate : Action

    private var requestUpdateTask: HandlerTask? = null
    private val handler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "ui")

}
