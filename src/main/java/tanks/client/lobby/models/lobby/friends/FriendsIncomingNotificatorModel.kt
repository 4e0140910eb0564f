/*
 * Tracks new incoming friend requests in the Redux store and sends removals back to the server. On
 * load it registers a handler, keyed by this model, for SendRequestRemoveUsersFromNewIncoming
 * actions, then seeds the store with the initial users. Store removals use a list action, so a
 * single id from onRemoved is wrapped in a one-element list. Unloading drops the handler.
 */
package tanks.client.lobby.models.lobby.friends

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.users.model.friends.incomingnotificator.FriendsIncomingNotificatorModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.friends.FriendsActions

class FriendsIncomingNotificatorModel(
        val gateway: ReduxToModelGateway<TOState>
) : FriendsIncomingNotificatorModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded() {
        gateway.subscribe(this) {
            // One action can carry several ids. Each id goes to the server in its own remove call,
            // in list order, and an empty list sends nothing.
            it.add(FriendsActions.SendRequestRemoveUsersFromNewIncoming::class) { action ->
                action.usersId.forEach {
                    server.remove(it)
                }
            }
        }

        val users = initParam.users
        gateway.dispatch(FriendsActions.AddUsersToNewIncoming(users))
    }

    override fun onAdding(userId: Long) {
        gateway.dispatch(FriendsActions.AddUsersToNewIncoming(listOf(userId)))
    }

    override fun onRemoved(userId: Long) {
        gateway.dispatch(FriendsActions.RemoveUsersFromNewIncoming(listOf(userId)))
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }
}
