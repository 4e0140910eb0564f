/*
 * Shows the player's accepted friends as a list built from the redux store. The constructor lambda
 * maps store state to a State with three parts: the accepted friends' remote user data, a loaded
 * flag and the newly accepted ids. onChange keeps sortedFriends in step with that State and then
 * asks the base list to redraw. The friends getter turns sortedFriends into list items on each
 * read. A full sort runs once, after all friend data has loaded, and later changes go through
 * updateSortedList.
 */
package tanks.client.html5.mobile.lobby.components.friends

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.minofen.redux.RState

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.friends.FriendListItem
import tanks.client.lobby.redux.friends.FriendListItemButtons
import tanks.client.lobby.redux.remoteuserdatastorage.RemoteUserData

class FriendsListFragment : BaseListFragment<FriendsListFragment.State>(
    { store, _ -> 
        val userIds = store.state.friends.accepted
        val remoteUserDataMap = store.state.remoteUserDataStorage.userIdToData
        /**
         * Keeps only the storage entries whose key is an accepted friend, and the LinkedHashMap
         * keeps the storage's iteration order.
         */
        val filteredMap = remoteUserDataMap.filterTo(LinkedHashMap<Long, RemoteUserData>()) { mutableEntry: Map.Entry<Long, RemoteUserData> ->
            mutableEntry.key in userIds
        }
        /**
         * Equal data objects collapse into one here. With 3 accepted ids but only 2 entries in
         * storage, the size check below fails and the data counts as not loaded.
         */
        val friendsDataSet = filteredMap.values.toSet()
        State(
            friends = friendsDataSet,
            // Loaded once every accepted friend has its remote data present and fully loaded
            friendsDataLoaded = friendsDataSet.size == userIds.size && friendsDataSet.all { it.isDataLoaded },
            newAcceptedFriends = store.state.friends.newAccepted
        )
    }
) {
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.friends_list, container, false)
        initList(view.findViewById<RecyclerView>(R.id.friends_list))
        return view
    }

    private var sortedFriends = listOf<RemoteUserData>()
    private var friendsListSorted = false

    override fun onChange(state: State, oldState: State?) {
        // Runs at most once per fragment instance, because nothing shown resets the flag. Until
        // then, sortedFriends is changed only by updateSortedList.
        if (state.friendsDataLoaded && !friendsListSorted) {
            sortedFriends = state.friends.sortedWith(userComparator)
            friendsListSorted = true
        }
        // A null oldState never equals the friends set, so the first call always goes through
        // updateSortedList. This step also runs right after the one-time sort.
        if (state.friends != oldState?.friends) {
            sortedFriends = updateSortedList(sortedFriends, state.friends)
        }
        updateList()
    }

    // Rebuilt from sortedFriends on every read, so each read reflects the latest sort and merge.
    override val friends: List<FriendListItem> get() {
        return sortedFriends.map { getFriendListItem(it) }
    }

    override fun getListItemButtons(user: RemoteUserData?) = FriendListItemButtons.DEFAULT 

    override fun isNew(userId: Long) = userId in state.newAcceptedFriends

    data class State(
        val friends: Set<RemoteUserData>,
        val friendsDataLoaded: Boolean,
        val newAcceptedFriends: Set<Long>
    ): RState
}
