/*
 * Holds the friends panel's UI actions and the reducer that applies them to FriendsUI state.
 * RemoveNew is a thunk that picks a section and dispatches a request to clear a user's new mark
 * there. The reduce function handles open, close and section change, and returns the state
 * unchanged for any other action.
 */
package tanks.client.lobby.redux.friends

import com.minofen.redux.Action
import com.minofen.redux.Store
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.clan.ClanActions

object FriendsUIActions {
    data class ChangeFriendsSection(val section: FriendsSection) : Action

    data class RemoveNew(val userId: Long, val section: FriendsSection? = null) : Thunk<Unit>({ store: Store<TOState> ->
            val sectionForRemoveNew = section ?: store.state.friendsUI.currentSection

            /**
             * Any section other than FRIENDS, INCOMING_FRIENDS and CLAN dispatches nothing.
             */
            when (sectionForRemoveNew) {
                FriendsSection.FRIENDS -> store.dispatch(FriendsActions.SendRequestRemoveUsersFromNewAccepted(userId))
                FriendsSection.INCOMING_FRIENDS -> store.dispatch(FriendsActions.SendRequestRemoveUsersFromNewIncoming(listOf(userId)))
                FriendsSection.CLAN -> store.dispatch(ClanActions.SendRequestRemoveUsersFromNewClanMembers(userId))
                else -> {}
            }
        })

    fun reduce(action: Any, state: FriendsUI): FriendsUI {
        var newState = state

        when (action) {
            is FriendsActions.Open -> newState = newState.copy(isOpen = true)
            is FriendsActions.Close -> newState = newState.copy(isOpen = false)
            is ChangeFriendsSection -> newState = newState.copy(currentSection = action.section)
        }

        return newState
    }
}
