/*
 * Shows the friends who can be invited into a matchmaking group, built from a State that the
 * constructor's mapStore function derives from the store. Every state change rebuilds the whole
 * list. The friends getter sorts users online-first and then by uid, and turns each one into a
 * list item. getListItemButtons then picks each row's button from pending invites, current
 * members, membership in another group and how full the group is.
 */
package tanks.client.html5.mobile.lobby.components.friends

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.minofen.redux.RState
import com.minofen.redux.Store
import kotlin.comparisons.compareBy
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.friends.FriendListItem
import tanks.client.lobby.redux.friends.FriendListItemButtons
import tanks.client.lobby.redux.remoteuserdatastorage.RemoteUserData
import tanks.client.lobby.redux.remoteuserdatastorage.RemoteUserDataStorage

abstract class AddToGroupFragment(mapStore: (Store<TOState>, State?) -> State) : BaseListFragment<AddToGroupFragment.State>(mapStore) {

    companion object {

        /**
         * compareBy checks each selector in turn and sorts false before true, so online users come
         * first. Example: offline uid 1 and online uid 5 sort as 5, then 1.
         */
        val inviteToGroupUserComparator = compareBy<RemoteUserData>(
                // Offline users have lower priority.
                { !RemoteUserDataStorage.isOnline(it) },
                // Then ordered by uid.
                RemoteUserData::uid
        )

    }

    /**
     * Always false, so no row in this list is marked as new.
     */
    override fun isNew(userId: Long): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
            = inflater.inflate(R.layout.friends_group_add_list, container, false).also {
        initList(it.findViewById(R.id.friends_list))
    }

    /**
     * Neither state argument is checked, so any change to the mapped State triggers a full
     * rebuild.
     */
    override fun onChange(state: State, oldState: State?) {
        updateList()
    }

    override val friends: List<FriendListItem>
        get() = state.run {
            friends
                    .sortedWith(inviteToGroupUserComparator)
                    .map { getFriendListItem(it) }
        }

    override fun getListItemButtons(user: RemoteUserData?): FriendListItemButtons {
        if (user == null) return FriendListItemButtons.DEFAULT

        // The first matching branch wins, so a pending invite shows WAITING even if the user is
        // also in groupMembers. Once the group is full, ADD is never offered.
        return when {
            user.userId in state.awaitingResponseToInviteUsers -> FriendListItemButtons.WAITING
            user.userId in state.groupMembers -> FriendListItemButtons.MARKED
            RemoteUserDataStorage.isInNotLocalGroup(user) -> FriendListItemButtons.DEFAULT
            groupNotFilled -> FriendListItemButtons.ADD
            else -> FriendListItemButtons.DEFAULT
        }
    }

    /**
     * The limit comes from the whole store, not this fragment's State. Example: 3 members with a
     * limit of 4 gives true, and 4 members gives false.
     */
    private val groupNotFilled: Boolean
        get() = state.groupMembers.size < store.state.matchmaking.maxUsersInGroup

    data class State(
            val friends: Set<RemoteUserData>,
            val groupMembers: Set<Long>,
            val awaitingResponseToInviteUsers: Set<Long>
    ) : RState

}
