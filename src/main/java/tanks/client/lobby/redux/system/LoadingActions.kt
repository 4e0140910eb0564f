/*
 * Reducer that replaces the loading resource count from UpdateLoadingResourceCount and passes
 * every other action through unchanged.
 */
package tanks.client.lobby.redux.system

import com.minofen.redux.Action

object LoadingActions {

	fun reduce(action: Any, state: LoadingState): LoadingState {
		return if (action is UpdateLoadingResourceCount) {
			state.copy(loadingResourceCount = action.loadingResourceCount)
		} else
			state
	}

	data class UpdateLoadingResourceCount(val loadingResourceCount: Int) : Action
}
