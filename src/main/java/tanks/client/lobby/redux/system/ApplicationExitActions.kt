/*
 * Reduces ApplicationExit state: an explicit request action sets the exit flag directly, while
 * home-screen back presses go through a double-press timing check.
 */
package tanks.client.lobby.redux.system

import com.minofen.redux.Action
import tanks.client.lobby.redux.navigation.NavigationActions

object ApplicationExitActions {

	/**
	 * Any other action returns the same state instance unchanged.
	 */
	fun reduce(action: Any, state: ApplicationExit): ApplicationExit {
		var result = state
		if (action is RequestExitApplication) {
			result = state.copy(isRequestApplicationExit = action.requestExit)
		} else if (action is NavigationActions.GoBackOnHomeScreen) {
			result = checkAndSetExitApplicationOnDoubleBack(state)
		}
		return result
	}

	// A second back press within the interval requests exit; otherwise the press time is remembered.
	private fun checkAndSetExitApplicationOnDoubleBack(state: ApplicationExit): ApplicationExit {
		// Example: the default time of 0 makes the first press store the current time; a second
		// press 1500 ms later is under 2000, so exit is requested.
		return if (System.currentTimeMillis() - state.lastTimeGoBackOnHomeScreen < DOUBLE_BACK_TO_EXIT_DURATION_MS) {
			state.copy(isRequestApplicationExit = true)
		} else {
			state.copy(lastTimeGoBackOnHomeScreen = System.currentTimeMillis())
		}
	}

	data class RequestExitApplication(val requestExit: Boolean) : Action
}
