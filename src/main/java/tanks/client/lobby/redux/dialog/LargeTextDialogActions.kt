/*
 * Reduces large-text dialog state: Configure replaces the stored message, and any other action
 * returns the state unchanged.
 */
package tanks.client.lobby.redux.dialog

import android.text.Spanned
import com.minofen.redux.Action

object LargeTextDialogActions {

    /**
     * Takes Any, so any dispatched action can be passed in.
     */
    fun reduce(action: Any, state: LargeTextDialogState): LargeTextDialogState {
        return when (action) {
            is Configure -> state.copy(
                message = action.message
            )
            else -> state
        }
    }

    class Configure(val message: Spanned) : Action
}
