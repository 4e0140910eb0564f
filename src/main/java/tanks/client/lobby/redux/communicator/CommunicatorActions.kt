/*
 * Toggle, Open and Close are thunks that read current store state and dispatch plain actions. The
 * reduce function applies only SetOpen and ChangeSection to CommunicatorState. Open chooses a
 * section before it marks the panel open, so the panel shows the chosen section as soon as it
 * opens.
 */
package tanks.client.lobby.redux.communicator

import com.minofen.redux.Action

import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.communicator.chat.ChatActions

object CommunicatorActions {
    object Toggle : Thunk<Unit>({ store ->
        when {
            store.state.communicator.open -> store.dispatch(Close)
            else -> store.dispatch(Open)
        }
    })

    object Open : Thunk<Unit>({ store ->
        val section = when {
            // Unread news wins: a count of 3 opens on NEWS, while 0 opens on CHAT.
            store.state.news.unreadNewsCount > 0 -> CommunicatorSection.NEWS
            else -> CommunicatorSection.CHAT
        }

        store.dispatch(ChangeSection(section))
        store.dispatch(SetOpen(true))
    })

    object Close : Thunk<Unit>({ store ->
        when {
            // While the chat keyboard is shown, Close only hides it and leaves the panel open on
            // this call.
            store.state.chat.isKeyboardShown -> store.dispatch(ChatActions.HideKeyboard)
            else -> store.dispatch(SetOpen(false))
        }
    })

    /**
     * Any other action returns the same state instance unchanged.
     */
    fun reduce(action: Any, state: CommunicatorState): CommunicatorState {
        var result = state
        when (action) {
            is SetOpen -> result = result.copy(open = action.open)
            is ChangeSection -> result = result.copy(currentSection = action.section)
        }
        return result
    }

    data class SetOpen(val open: Boolean) : Action
    data class ChangeSection(val section: CommunicatorSection) : Action
}
