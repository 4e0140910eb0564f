/*
 * Keeps the store's accepted-user list in step with the server. The initial users are added once
 * the object loads, and later add or remove events each dispatch one matching clan action.
 */
package tanks.client.lobby.models.clan

import alternativa.client.model.ObjectLoadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.clans.clan.clanfriends.ClanFriendsModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.clan.ClanActions

class ClanFriendsModel(val gateway: ReduxToModelGateway<TOState>) : ClanFriendsModelBase(), ObjectLoadListener {

    override fun objectLoaded() {
        val cc = initParam
        // Null ids are dropped, and a missing list still dispatches an empty list.
        gateway.dispatch(ClanActions.AddUsersToAccepted(cc.users?.filterNotNull() ?: emptyList()))
    }

    override fun onUserAdd(id: Long) = gateway.dispatch(ClanActions.AddUsersToAccepted(listOf(id)))

    override fun onUserRemove(id: Long) = gateway.dispatch(ClanActions.RemoveUserFromAccepted(id))

    override fun userJoinClan(usersId: List<Long>) {
    }
}
