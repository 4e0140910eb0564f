/*
 * Shows the lobby's friends button and a row of squad slots, all driven by Redux state. The
 * constructor lambda maps the store into a State snapshot. onViewCreated wires the friends button
 * and builds a fixed number of slot buttons. onChange then shows or hides views and fills each
 * slot from the group members other than the local user. Clicking the friends button or any slot
 * dispatches actions that open the friends screen on the section that fits.
 */
package tanks.client.html5.mobile.lobby.components.friends

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.minofen.redux.RState

import projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify.MatchmakingUserData

import tanks.client.android.ui.extension.visible
import tanks.client.android.ui.resource.RanksBitmaps
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.friends.FriendsActions
import tanks.client.lobby.redux.friends.FriendsSection
import tanks.client.lobby.redux.friends.FriendsUIActions
import tanks.client.lobby.redux.matchmaking.MatchmakingGroupActions

class FriendsHomeButtonsFragment :
    ConnectedFragment<FriendsHomeButtonsFragment.State>({ store, _ ->
        val uid = store.state.user.id
        /**
         * Drops the local user by id, so a group of the local user plus two others gives a list of
         * two.
         */
        val groupMembersBesideLocal = store.state.matchmakingGroup.members.filter {
            uid != it.id
        }

        FriendsHomeButtonsFragment.State(
            isFriendsButtonsAvailable = store.state.lobbyTutorialState.isFriendsAvailable(),
            hasNewIncomingFriends = store.state.friends.newIncoming.isNotEmpty(),
            membersBesidesLocal = groupMembersBesideLocal,
            userRank = store.state.user.rank,
            isGroupExists =
                groupMembersBesideLocal.isNotEmpty(),
            isGroupLeader = MatchmakingGroupActions.isLocalAndLeader(store.state.matchmakingGroup.members),
            maxUsersInGroupBesidesLocal = store.state.matchmaking.maxUsersInGroup - 1
        )
    }) {

    data class State(
        val isFriendsButtonsAvailable: Boolean,
        val hasNewIncomingFriends: Boolean,
        val membersBesidesLocal: List<MatchmakingUserData>,
        val userRank: Int,
        val isGroupExists: Boolean,
        val isGroupLeader: Boolean,
        val maxUsersInGroupBesidesLocal: Int
    ) : RState

    // onChange reads this lateinit list, so it must be assigned before onChange first runs. Here
    // it is set before super.onViewCreated.
    lateinit var squadMembersButtons: List<FriendHomeButton>

    private val friendsButton by lazyView<View>(R.id.friends_button)
    private val notification by lazyView<View>(R.id.friends_button_notification)
    private val squadMembersLayout by lazyView<LinearLayout>(R.id.squad_members)
    private val squadLabelContainer by lazyView<View>(R.id.squad_label_container)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.friends_home_buttons, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        friendsButton.setOnClickListener {
            // Opens on the incoming tab only while new incoming requests exist, and on the friends
            // list otherwise.
            store.dispatch(
                FriendsUIActions.ChangeFriendsSection(
                    if (state.hasNewIncomingFriends) {
                        FriendsSection.INCOMING_FRIENDS
                    } else {
                        FriendsSection.FRIENDS
                    }
                )
            )
            store.dispatch(FriendsActions.Open)
        }
        // One button per possible group member other than the local user
        squadMembersButtons =
            List(state.maxUsersInGroupBesidesLocal.coerceAtLeast(0)) {
                // Inflated with attachToRoot false and cast to FriendHomeButton, then added by
                // hand in the loop below.
                LayoutInflater.from(requireContext()).inflate(
                    R.layout.group_member_button,
                    squadMembersLayout,
                    false
                ) as FriendHomeButton
            }.apply {
                forEach {
                    it.setOnClickListener {
                        openGroup()
                    }
                }

                forEach {
                    squadMembersLayout.addView(it)
                }
            }

        super.onViewCreated(view, savedInstanceState)
    }

    private fun openGroup() {
        store.dispatch(FriendsActions.Open)
        store.dispatch(
            FriendsUIActions.ChangeFriendsSection(
                FriendsSection.GROUP
            )
        )
    }

    override fun onChange(state: State, oldState: State?) {
        // The squad row and its label appear only from rank 2 upward.
        val isSquadVisible = (state.userRank >= 2)
        squadMembersLayout.visible(isSquadVisible)
        squadLabelContainer.visible(isSquadVisible)

        notification.visible(state.hasNewIncomingFriends)

        // Slots past the member list get null from getOrNull. With 3 slots and 1 other member,
        // slot 0 shows that member and slots 1 and 2 show empty or add.
        squadMembersButtons.forEachIndexed { index, friendButton ->
            setFriendButtonData(friendButton, state.membersBesidesLocal.getOrNull(index))
        }
        view?.visible(state.isFriendsButtonsAvailable)
    }

    private fun setFriendButtonData(
        friendButton: FriendHomeButton,
        button_item_data: MatchmakingUserData?
    ) {
        if (button_item_data != null) {
            friendButton.showFriend()
            friendButton.setRankIcon(RanksBitmaps.getBigRankResource(button_item_data.rank))
            friendButton.setUid(button_item_data.uid)
            friendButton.setTankParts(
                MatchmakingGroupActions.getDescriptionWeaponsOrStatus(button_item_data)
            )
            friendButton.setReady(button_item_data.userIsReady)
        } else {
            // Reads the fragment's current state rather than the onChange argument. A member who
            // is not the leader sees an empty slot, while a leader or a user with no group sees an
            // add slot.
            if (state.isGroupExists && !state.isGroupLeader) {
                friendButton.showEmpty()
            } else {
                friendButton.showAdd()
            }

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
