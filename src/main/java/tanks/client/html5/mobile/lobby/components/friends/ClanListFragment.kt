/*
 * Shows the player's accepted clan members as a friends-style list. The store mapper keeps only
 * the remote user records whose id appears in the clan's accepted member set. Each state change
 * rebuilds the rows, sorted with userComparator and given default buttons with no new-friend
 * marker.
 */
package tanks.client.html5.mobile.lobby.components.friends

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.minofen.redux.RState
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.friends.FriendListItem
import tanks.client.lobby.redux.friends.FriendListItemButtons
import tanks.client.lobby.redux.remoteuserdatastorage.RemoteUserData

class ClanListFragment : BaseListFragment<ClanListFragment.State>(
    { store, _ ->
        val clanMembers = store.state.clan.clanAcceptedMembers
        State(
            clanMembers = store.state.remoteUserDataStorage.userIdToData.values
                .asSequence()
                .filter { it.userId in clanMembers }
                .toSet()
        )
    }
) {

    data class State(
       val clanMembers: Set<RemoteUserData>
    ) : RState

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.friends_clan_list, container, false).also { root ->
            initList(root.findViewById(R.id.friends_list))
        }
    }

    override fun onChange(state: State, oldState: State?) {
        updateList()
    }

    // The list is sorted again on each read because a Set has no defined order.
    override val friends: List<FriendListItem> get() =
        state.clanMembers
            .sortedWith(userComparator)
            .map(::getFriendListItem)

    override fun getListItemButtons(user: RemoteUserData?): FriendListItemButtons =
        FriendListItemButtons.DEFAULT

    override fun isNew(userId: Long): Boolean =
        false
}
