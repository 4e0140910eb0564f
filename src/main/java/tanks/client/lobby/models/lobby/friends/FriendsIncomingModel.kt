/*
 * Mirrors incoming friend requests into the Redux store. On load the initial user list is added in
 * one action. After that, onAdding wraps its id in a one-element list to reuse the bulk add
 * action, and onRemoved dispatches a removal for a single id.
 */
package tanks.client.lobby.models.lobby.friends

import alternativa.client.model.ObjectLoadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.users.model.friends.incoming.FriendsIncomingModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.friends.FriendsActions

class FriendsIncomingModel(val gateway: ReduxToModelGateway<TOState>) : FriendsIncomingModelBase(), ObjectLoadListener {

    override fun objectLoaded() {
        val users = initParam.users
        gateway.dispatch(FriendsActions.AddUsersToIncoming(users))
    }

    override fun onAdding(userId: Long) {
        gateway.dispatch(FriendsActions.AddUsersToIncoming(listOf(userId)))
    }

    override fun onRemoved(userId: Long) {
        gateway.dispatch(FriendsActions.RemoveUserFromIncoming(userId))
    }
}
