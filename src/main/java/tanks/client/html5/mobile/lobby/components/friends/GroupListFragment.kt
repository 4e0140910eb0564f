/*
 * Shows the local player's matchmaking group as a list, with a leave button and an optional
 * add-to-group slot at the end. The constructor lambda reduces store state to the member list and
 * a flag for that slot. onChange enables the leave button and redraws the list when the members
 * change. The friends getter builds the rows by sorting the members and mapping each one to a
 * styled FriendListItem.
 */
package tanks.client.html5.mobile.lobby.components.friends

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.minofen.redux.RState

import kotlin.comparisons.compareBy

import projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify.MatchmakingUserData

import tanks.client.android.ui.components.CornerButton
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.friends.FriendListItem
import tanks.client.lobby.redux.friends.FriendListItemButtons
import tanks.client.lobby.redux.matchmaking.MatchmakingGroupActions
import tanks.client.lobby.redux.remoteuserdatastorage.RemoteUserData

class GroupListFragment : BaseListFragment<GroupListFragment.State>(
    { store, _ -> 
        val members = store.state.matchmakingGroup.members
        /**
         * True only when some member is both the group leader and the local player.
         */
        val groupMembersIsLocalLeader = members.any { it.leader && it.local }
        State(
            groupMembers = members,
            // Hidden for players below rank 2, and for a non-empty group unless the local
            // player leads it and there is still room in it
            isShowCreateAndAddGroupButton = !(
                    (!groupMembersIsLocalLeader || store.state.matchmaking.maxUsersInGroup <= members.size)
                            && members.isNotEmpty()
                            || store.state.user.rank < 2
                    )
        )
    }
) {
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.friends_group_list, container, false)
        initList(view.findViewById<RecyclerView>(R.id.friends_list))
        return view
    }

    companion object {
        /**
         * Puts the leader first, then the local player, then the rest by uid, since false sorts
         * before true.
         */
        private val userGroupComparator = compareBy<MatchmakingUserData>({ !it.leader }, { !it.local }, { it.uid })
    }
    
    private val leaveGroupButton: CornerButton by lazyView(R.id.leave_group)
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        leaveGroupButton.setOnClickListener {
            store.dispatch(MatchmakingGroupActions.LeaveGroup)
        }
    }
    
    override fun onChange(state: State, oldState: State?) {
        // Set on every change, so the leave button can be used only while the group has members.
        leaveGroupButton.enable = state.groupMembers.isNotEmpty()
        // Redraws only when the member list differs, and a null oldState always counts as
        // different.
        if (state.groupMembers != oldState?.groupMembers) {
            updateList()
        }
    }

    override val friends: List<FriendListItem> get() {
        val slots = store.state.matchmaking.maxUsersInGroup
        // With zero slots the list is empty, and the add slot is left out too.
        return if (slots == 0) emptyList() else {
            // Copied into a mutable list so the add slot can go last, after the sorted members.
            state.groupMembers.sortedWith(userGroupComparator).map { getFriendListItem(it) }.toMutableList().apply {
                if (state.isShowCreateAndAddGroupButton) {
                    add(createAddToGroupButton())
                }
            }
        }
    }

    // Placeholder row with no user behind it; only its ADD_TO_GROUP buttons value sets it apart
    // from member rows.
    private fun createAddToGroupButton() = FriendListItem(
        userId = 0,
        rank = 0,
        uid = "",
        uidStyle = 0,
        isNew = false,
        info = "",
        infoStyle = 0,
        buttons = FriendListItemButtons.ADD_TO_GROUP
    )

    private fun getFriendListItem(groupMember: MatchmakingUserData) = groupMember.let {
        // Ready members get the online name style and the normal status style, and all other
        // members get the offline and error styles.
        val uidTextStyle = if (groupMember.userIsReady) R.style.friend_online_uid else R.style.friend_offline_uid
        val statusTextStyle = if (groupMember.userIsReady) R.style.friend_normal_status else R.style.friend_error_status

        FriendListItem(
            userId = groupMember.id,
            rank = groupMember.rank,
            uid = groupMember.uid,
            uidStyle = uidTextStyle,
            isNew = isNew(groupMember.id),
            info = MatchmakingGroupActions.getDescriptionWeaponsOrStatus(groupMember),
            infoStyle = statusTextStyle,
            buttons = getListItemButtons(),
            isGroupOwner = groupMember.leader,
            isSameUser = groupMember.local
        )
    }

    // Every row gets the default buttons, whatever the user.
    override fun getListItemButtons(user: RemoteUserData?) = FriendListItemButtons.DEFAULT 

    // No group member is ever flagged as new.
    override fun isNew(userId: Long) = false

    data class State(
        val groupMembers: List<MatchmakingUserData>,
        val isShowCreateAndAddGroupButton: Boolean
    ): RState
}
