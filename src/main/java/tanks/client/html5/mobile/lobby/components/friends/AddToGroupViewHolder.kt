/*
 * Handles the list row that starts inviting friends to a group: clicking it creates a matchmaking
 * group and then switches the friends screen to the add-to-group section.
 */
package tanks.client.html5.mobile.lobby.components.friends

import android.view.View
import com.minofen.redux.model.ReduxToModelGateway
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.friends.FriendListItem
import tanks.client.lobby.redux.friends.FriendsSection
import tanks.client.lobby.redux.friends.FriendsUIActions
import tanks.client.lobby.redux.matchmaking.MatchmakingGroupActions

class AddToGroupViewHolder(
        view: View,
        val gateway: ReduxToModelGateway<TOState>
) : FriendsListItemBaseViewHolder(view) {

    override fun onRemove() {}

    override fun update(listItem: FriendListItem) {
        // The listener is set again on each bind and ignores listItem. CreateGroup is dispatched
        // before the section change.
        view.setOnClickListener {
            gateway.dispatch(MatchmakingGroupActions.CreateGroup)
            gateway.dispatch(FriendsUIActions.ChangeFriendsSection(FriendsSection.ADD_FRIENDS_TO_GROUP))
        }
    }

}
