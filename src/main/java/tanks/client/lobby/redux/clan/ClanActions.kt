/*
 * Defines the clan actions and a reducer that returns an updated copy of Clan for each action it
 * handles.
 */
package tanks.client.lobby.redux.clan

import com.minofen.redux.Action

object ClanActions {
    data class AddUsersToAccepted(val usersId: List<Long>) : Action
    data class RemoveUserFromAccepted(val userId: Long) : Action
    data class AddUsersToNewAccepted(val usersId: List<Long>) : Action
    data class SendRequestRemoveUsersFromNewClanMembers(val userId: Long) : Action
    data class RemoveUsersFromNewAccepted(val userId: Long) : Action
    data class SetMinRankForCreate(val rankIndex: Int) : Action

    /**
     * Adding merges ids into a set, which drops duplicates; for example {1} plus [1, 2] gives {1,
     * 2}. Removing an id that is not there leaves the set as it was. Other actions, including
     * SendRequestRemoveUsersFromNewClanMembers, return the same clan.
     */
    fun reducer(action: Any, clan: Clan): Clan = when (action) {
        is AddUsersToAccepted -> clan.copy(clanAcceptedMembers = clan.clanAcceptedMembers + action.usersId)
        is RemoveUserFromAccepted -> clan.copy(clanAcceptedMembers = clan.clanAcceptedMembers - action.userId)
        is AddUsersToNewAccepted -> clan.copy(clanAcceptedMembersNew = clan.clanAcceptedMembersNew + action.usersId)
        is RemoveUsersFromNewAccepted -> clan.copy(clanAcceptedMembersNew = clan.clanAcceptedMembersNew - action.userId)
        is SetMinRankForCreate -> clan.copy(minRankForCreateClan = action.rankIndex)
        else -> clan
    }
}
