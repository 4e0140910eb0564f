/*
 * Fills the shared add-to-group screen with clan members who may be invited.
 */
package tanks.client.html5.mobile.lobby.components.friends

import tanks.client.lobby.redux.remoteuserdatastorage.RemoteUserDataStorage

class AddClanUserToGroupFragment : AddToGroupFragment({ store, props ->
    val allowedFromClan = store.state.matchmakingGroup.allowedFromClan
    /**
     * Only users whose id is in allowedFromClan and who are online are kept. They are passed in as
     * friends, the field the base screen lists.
     */
    val clanMembersCanInvitedData = store.state.remoteUserDataStorage.userIdToData.values
            .asSequence()
            .filter { allowedFromClan.contains(it.userId) }
            .filter { RemoteUserDataStorage.isOnline(it) }
            .toSet()
    /**
     * Ids of users already in the group, passed as groupMembers.
     */
    val currentGroupMembersIds = store.state.matchmakingGroup.members.map { it.id }.toSet()

    AddToGroupFragment.State(
            friends = clanMembersCanInvitedData,
            groupMembers = currentGroupMembersIds,
            awaitingResponseToInviteUsers = store.state.matchmakingGroup.pendingInvitationsUsers
    )
})
