/*
 * Feeds the add-to-group screen with invitable friends. Its mapping keeps stored users listed in
 * allowedFromFriends who are online, alongside current member ids and pending invitations.
 */
package tanks.client.html5.mobile.lobby.components.friends

import tanks.client.lobby.redux.matchmaking.MatchmakingGroupActions
import tanks.client.lobby.redux.remoteuserdatastorage.RemoteUserDataStorage

class AddFriendsToGroupFragment : AddToGroupFragment({ store, props ->
    val allowedFromFriends = store.state.matchmakingGroup.allowedFromFriends
    val friendsCanInvitedData = store.state.remoteUserDataStorage.userIdToData.values
            .asSequence()
            .filter { allowedFromFriends.contains(it.userId) }
            .filter { RemoteUserDataStorage.isOnline(it) }
            .toSet()
    val currentGroupMembersIds = store.state.matchmakingGroup.members.map { it.id }.toSet()

    AddToGroupFragment.State(
            friends = friendsCanInvitedData,
            groupMembers = currentGroupMembersIds,
            awaitingResponseToInviteUsers = store.state.matchmakingGroup.pendingInvitationsUsers
    )
}) {
    // Each time the fragment starts, it asks the store to update the allowed group users. The
    // action is dispatched ahead of super.onStart, so the request is issued before the base
    // class's start handling runs.
    override fun onStart() {
        store.dispatch(MatchmakingGroupActions.UpdateAllowedGroupUsers)
        super.onStart()
    }
}
