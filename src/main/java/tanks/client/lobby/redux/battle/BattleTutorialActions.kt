/*
 * Tracks battle tutorial UI state in a redux-style store and saves whether the tutorial was
 * finished. Actions go through reduce, which returns a copy of the state with the matching fields
 * changed. Thunks link dispatch to storage. SetTutorialCompletionState updates the state, then
 * writes the flag. CompleteTutorial runs that thunk, then deactivates the tutorial.
 * LoadTutorialCompletionState copies the stored flag into the state before calling its callback.
 */
package tanks.client.lobby.redux.battle

import alternativa.ServiceDelegate
import alternativa.osgi.service.storage.StorageService
import com.minofen.redux.Action
import tanks.client.lobby.redux.Thunk

object BattleTutorialActions {
    const val COMPLETE_KEY = "battle_tutorial_complete"
    private val storage: StorageService by ServiceDelegate(StorageService::class, null)

    fun reduce(action: Any, state: BattleTutorialState): BattleTutorialState {
        var newState = state
        // There is no else branch, so an action not listed here returns the same state instance
        // unchanged.
        when (action) {
            is SetTutorialComplete -> newState =
                newState.copy(isTutorialComplete = action.complete)
            is ActivateTutorial -> newState =
                newState.copy(isTutorialActive = true)
            is DeactivateTutorial -> newState =
                newState.copy(isTutorialActive = false)
            is ShowMessage -> newState =
                newState.copy(message = action.message)
            is ClearMessage -> newState =
                newState.copy(message = null)
            is ShowFragsCounter -> newState =
                newState.copy(showFragsCounter = true)
            is HideFragsCounter -> newState =
                newState.copy(showFragsCounter = false)
            is SetFragsCount -> newState =
                newState.copy(fragsCount = action.fragsCount, maxFragsCount = action.maxFragsCount)
            is ShowTutorialCompleteMessage -> newState =
                newState.copy(showTutorialCompleteMessage = true)
            is HideTutorialCompleteMessage -> newState =
                newState.copy(showTutorialCompleteMessage = false)
            is ResetTutorial -> newState =
                BattleTutorialState(
                    isTutorialComplete = state.isTutorialComplete,
                    isTutorialActive = false,
                    message = null,
                    showTutorialCompleteMessage = false,
                    showFragsCounter = false,
                    fragsCount = 0,
                    maxFragsCount = 0
                )
        }
        return newState
    }

    data class SetTutorialComplete(val complete: Boolean) : Action

    object ActivateTutorial : Action

    object DeactivateTutorial : Action

    data class ShowMessage(val message: String) : Action

    object ClearMessage : Action

    object ShowFragsCounter : Action

    object HideFragsCounter : Action

    /**
     * Both counts are replaced together, and nothing checks that fragsCount stays at or below
     * maxFragsCount.
     */
    data class SetFragsCount(val fragsCount: Int, val maxFragsCount: Int) : Action

    object ShowTutorialCompleteMessage : Action

    object HideTutorialCompleteMessage : Action

    object ResetTutorial : Action

    class SetTutorialCompletionState(val complete: Boolean) : Thunk<Unit>({
        it.dispatch(SetTutorialComplete(complete))
        /**
         * The state is updated before storage is written, so listeners see the new value even
         * before the flag is saved.
         */
        setTutorialComplete(complete)
    })

    class CompleteTutorial : Thunk<Unit>({
        it.dispatch(SetTutorialCompletionState(true))
        it.dispatch(DeactivateTutorial)
    })

    class LoadTutorialCompletionState(val onLoad: () -> Unit) : Thunk<Unit>({
        val tutorialComplete = isTutorialComplete()
        it.dispatch(SetTutorialComplete(tutorialComplete))
        // onLoad runs only after the loaded flag has been dispatched, so the callback sees the
        // restored completion state.
        onLoad()
    })

    fun isTutorialComplete(): Boolean {
        // If the key has never been written, the tutorial counts as not complete.
        return storage.storage.getBoolean(COMPLETE_KEY, false)
    }

    private fun setTutorialComplete(complete: Boolean) {
        storage.storage.putBoolean(COMPLETE_KEY, complete)
    }
}
