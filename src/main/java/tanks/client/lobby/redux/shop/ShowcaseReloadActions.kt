/*
 * Defines the showcase-reload actions and the reducer that folds them into a ShowcaseReload state.
 * ReloadShowcase sets reloadInProgress and CardsLoaded clears it. UpdateShowcaseReloadState stores
 * the end time and price, and its thunk body posts a task on the "ui" PlatformHandler. That task
 * dispatches SetCanFreeReload when the end time is reached, which zeroes the price and stops the
 * timer.
 */
package tanks.client.lobby.redux.shop

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import alternativa.types.currentTimeMillis
import java.util.Date
import tanks.client.lobby.redux.Thunk

object ShowcaseReloadActions {

    data class ReloadShowcase(val coinPrice: Int) : ShowcaseReloadAction

    data class UpdateShowcaseReloadState(val coinPrice: Int, val endTime: Date) : ShowcaseReloadAction, Thunk<Unit>({ store ->
        reloadTimerEndTask?.let { handler.removeTask(it) }
        /**
         * If the end time has already passed, nothing is scheduled, and the reducer sets
         * timerInProgress to false.
         */
        if (endTime.time > currentTimeMillis()) {
            val task = HandlerTask {
                store.dispatch(SetCanFreeReload)
            }
            handler.postDelayed(task, endTime.time - currentTimeMillis())
            reloadTimerEndTask = task
        }
    })

    object SetCanFreeReload : ShowcaseReloadAction

    object CardsLoaded : ShowcaseReloadAction

    private val handler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "ui")
    /**
     * Holds only one pending timer task at a time, shared by every UpdateShowcaseReloadState
     * dispatch.
     */
    private var reloadTimerEndTask: HandlerTask? = null

    fun showcaseReloadReducer(action: Any, reloadState: ShowcaseReload): ShowcaseReload {
        var newState = reloadState

        when (action) {
            is ReloadShowcase -> {
                newState = newState.copy(reloadInProgress = true)
            }
            is UpdateShowcaseReloadState -> {
                newState = newState.copy(
                    endTime = action.endTime,
                    reloadPrice = action.coinPrice,
                    timerInProgress = action.endTime.time > currentTimeMillis()
                )
            }
            SetCanFreeReload -> {
                newState = newState.copy(
                    endTime = Date(),
                    reloadPrice = 0,
                    timerInProgress = false
                )
            }
            CardsLoaded -> {
                newState = newState.copy(reloadInProgress = false)
            }
        }

        return newState
    }

}
