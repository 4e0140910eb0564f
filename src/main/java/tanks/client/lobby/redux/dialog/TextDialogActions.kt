/*
 * Reducer for the text dialog: a Configure action replaces the stored message, and every other
 * action leaves the state unchanged.
 */
package tanks.client.lobby.redux.dialog

import com.minofen.redux.Action

object TextDialogActions {

    fun reduce(action: Any, state: TextDialogState): TextDialogState {
        if (action is Configure) {
            return state.copy(message = action.message)
        }

        return state
    }

    class Configure(val message: CharSequence) : Action
}
