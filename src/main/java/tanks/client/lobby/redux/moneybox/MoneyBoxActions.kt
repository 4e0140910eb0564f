/*
 * Defines the money box Redux actions and the reducer that turns them into new copies of
 * MoneyBoxState. Update carries fresh content for the reducer and, as a thunk, keeps one pending
 * task on the "ui" handler that dispatches RequestUpdate at the period's end time. The endTimeTask
 * field is the shared slot that lets each new Update cancel the task posted by the one before.
 */
package tanks.client.lobby.redux.moneybox

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler

import com.minofen.redux.Action
import com.minofen.redux.Store

import java.util.Date

import projects.tanks.multiplatform.panel.model.moneybox.MoneyBoxContent
import projects.tanks.multiplatform.panel.model.moneybox.ShowMoneyBoxReason

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.Thunk

object MoneyBoxActions {
    private val uiHandler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "ui")

    object Enable : Action
    data class AddShopItem(val item: MoneyBoxShopItem) : Action

    // Schedules a RequestUpdate at endTime, replacing any previously scheduled one
    data class Update(
        val current: MoneyBoxContent?,
        val previous: MoneyBoxContent? = null,
        val endTime: Date = Date(),
        val fullnessPercent: Float,
    ) : Thunk<Unit>({ store: Store<TOState> ->
        endTimeTask?.let { uiHandler.removeTask(it) }
        /**
         * If endTime was not given, it defaulted to the moment the Update was constructed, so the
         * RequestUpdate is posted for that moment.
         */
        val task = HandlerTask { store.dispatch(RequestUpdate) }
        uiHandler.postAtTime(task, endTime.time)
        /**
         * Keeping the task lets the next Update remove it before posting its own.
         */
        endTimeTask = task
    })

    object UpdateShown : Action

    object RequestUpdate : Action
    data class SetNeedShowOpenPreviousMoneyBox(val isNeedShow: Boolean) : Action
    object DiscardOpenPreviousMoneyBox : Action

    data class ShowMoneyBox(val reason: ShowMoneyBoxReason) : Action
    /**
     * Holds the task posted by the most recent Update thunk, or null before the first one runs.
     */
    private var endTimeTask: HandlerTask? = null

    data class IncreaseShowCounter(val fullness: Int) : Action
    val watcher = MoneyBoxDialogWatcher

    fun reduce(action: Any, state: MoneyBoxState): MoneyBoxState {
        return when (action) {
            is Enable -> {
                state.copy(
                    isEnabled = true,
                )
            }
            is AddShopItem -> {
                state.copy(
                    moneyBoxShopItems = state.moneyBoxShopItems + action.item,
                )
            }
            is Update -> {
                // Example: a first Update with content A leaves isUpdated false and sets the
                // baseline to A. A later Update with B sets isUpdated true, and the baseline stays
                // A until UpdateShown.
                state.copy(
                    isInitialized = true,
                    current = action.current,
                    previous = action.previous,
                    endTime = action.endTime,
                    fullnessPercent = action.fullnessPercent,
                    // not open dialog if it's the first state init
                    isUpdated = state.isInitialized,
                    // the first received content becomes the baseline
                    beforeUpdateContent = if (!state.isInitialized) action.current else state.beforeUpdateContent
                )
            }
            is UpdateShown -> {
                // The content just shown becomes the new baseline.
                state.copy(
                    isUpdated = false,
                    beforeUpdateContent = state.current,
                )
            }
            is SetNeedShowOpenPreviousMoneyBox -> {
                state.copy(
                    isNeedShowPrevious = action.isNeedShow,
                )
            }
            is IncreaseShowCounter -> {
                // Example: with showCounter {50: 2}, IncreaseShowCounter(50) gives {50: 3}. A
                // fullness not yet in the map starts from 0 and becomes 1.
                val count = state.showCounter[action.fullness] ?: 0
                state.copy(
                    showCounter = state.showCounter + (action.fullness to count + 1),
                )
            }

            else -> {
                // RequestUpdate, ShowMoneyBox, DiscardOpenPreviousMoneyBox and any other action
                // return the same state unchanged.
                state
            }
        }
    }
}
