/*
 * Drives the system message screen: two thunks configure SystemState and then navigate to the
 * message route, and the reducer copies Configure and update-link actions into state.
 */
package tanks.client.lobby.redux.system

import com.minofen.redux.Action
import com.minofen.redux.Store
import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

object SystemActions {

	data class Configure(val message: CharSequence, val restart: Boolean, val goToEntrance: Boolean) : Action

	/**
	 * Dispatches Configure before GoTo, so the state already holds the message when navigation
	 * happens; restart is always false here.
	 */
	data class ShowSystemMessage(val message: CharSequence, val goToEntrance: Boolean) : Thunk<Unit>({ store: Store<TOState> ->
		store.dispatch(Configure(message, false, goToEntrance))
		store.dispatch(NavigationActions.GoTo(NavigationRoot.System.Message))
	})

	/**
	 * Same order as ShowSystemMessage, but with restart true and goToEntrance false.
	 */
	data class ShowRestartApplicationMessage(val message: CharSequence) : Thunk<Unit>({ store: Store<TOState> ->
		store.dispatch(Configure(message, true, false))
		store.dispatch(NavigationActions.GoTo(NavigationRoot.System.Message))
	})

	fun reduce(action: Any, state: SystemState): SystemState {
		var result = state
		if (action is Configure) {
			// Configure overwrites all three message fields together and leaves linkForDownloadAPK
			// as it was.
			result = state.copy(message = action.message, restart = action.restart, goToEntrance = action.goToEntrance)
		} else if (action is SetOptionToUpdateApp) {
			result = state.copy(linkForDownloadAPK = action.linkForDownloadAPK)
		}
		return result
	}

	data class SetOptionToUpdateApp(val linkForDownloadAPK: String) : Action
}
