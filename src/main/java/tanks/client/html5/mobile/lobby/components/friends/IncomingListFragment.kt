/*
 * Shows incoming friend requests as a list. The lambda passed to the base class builds a State
 * from the store, onChange keeps a sorted copy of the users and refreshes the list, and friends
 * maps that copy to list items. A full sort happens once, on the first state whose user data is
 * all loaded. After that, every change in the user set goes through updateSortedList.
 */
package tanks.client.html5.mobile.lobby.components.friends

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.minofen.redux.RState
import com.minofen.redux.Store

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.friends.FriendListItem
import tanks.client.lobby.redux.friends.FriendListItemButtons
import tanks.client.lobby.redux.remoteuserdatastorage.RemoteUserData

class IncomingListFragment : BaseListFragment<IncomingListFragment.State>({
    store: Store<TOState>, _: State? ->
    val allUids = store.state.friends.incoming
    /**
     * Keeps only the stored user data whose key is an incoming uid, so users not yet in the
     * storage are simply absent.
     */
    val filteredData = store.state.remoteUserDataStorage.userIdToData.filterKeys { it in allUids }
    val mappedData = filteredData.values.toSet()
    /**
     * Loaded needs an entry for every incoming uid and each entry loaded. For example, with 3
     * incoming uids but only 2 stored entries the sizes are 2 and 3, so this stays false even if
     * both entries are loaded.
     */
    val loaded = mappedData.size == allUids.size && mappedData.all { it.isDataLoaded }
    val newUsers = store.state.friends.newIncoming
    State(mappedData, loaded, newUsers)
}) {

    data class State(
        val incomingFriendsData: Set<RemoteUserData>,
        val friendsDataLoaded: Boolean,
        val newIncomingFriends: Set<Long>
    ) : RState

    private var friendsListSorted: Boolean = false
    private var sortedFriends: List<RemoteUserData> = emptyList()
    // New requests come first because !isNew is false for them and false orders before true. Ties
    // are ordered by uid.
    private val incomingFriendsComparator = compareBy<RemoteUserData>(
            {
                // Sort by new mark.
                !isNew(it.userId)
            },
            {
                // Sort by uid.
                it.uid
            }
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.friends_incoming_list, container, false)
        val friendsList: RecyclerView = view.findViewById(R.id.friends_list)
        initList(friendsList)
        return view
    }

    override fun onChange(state: State, oldState: State?) {
        // friendsListSorted is never reset here, so the full sort runs only on the first loaded
        // state and later loaded states skip it.
        if (state.friendsDataLoaded && !friendsListSorted) {
            sortedFriends = state.incomingFriendsData.sortedWith(incomingFriendsComparator)
            friendsListSorted = true
        }
        // Any change in the data set, including one arriving together with the first sort, is
        // passed to updateSortedList along with the current order.
        if (state.incomingFriendsData != oldState?.incomingFriendsData) {
            sortedFriends = updateSortedList(sortedFriends, state.incomingFriendsData)
        }
        updateList()
    }

    override val friends: List<FriendListItem> get() = sortedFriends.map { getFriendListItem(it) }

    // Every incoming row gets the accept and reject pair, regardless of the user.
    override fun getListItemButtons(user: RemoteUserData?): FriendListItemButtons = FriendListItemButtons.CANCEL_AND_ADD

    // Reads the fragment's current state, so the comparator's first key follows whatever
    // newIncomingFriends holds when sorting runs.
    override fun isNew(userId: Long): Boolean = state.newIncomingFriends.contains(userId)
}
