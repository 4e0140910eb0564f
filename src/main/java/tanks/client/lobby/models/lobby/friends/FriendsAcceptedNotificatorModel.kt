/*
 * Tracks newly accepted friends in the Redux store and passes removals back to the server. On load
 * it first registers a handler, keyed by this model, that sends the id from each
 * SendRequestRemoveUsersFromNewAccepted action to server.remove. It then seeds the store with the
 * initial users. Add and remove callbacks update the store one id at a time.
 */
package tanks.client.lobby.models.lobby.friends

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.users.model.friends.acceptednotificator.FriendsAcceptedNotificatorModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.friends.FriendsActions

class FriendsAcceptedNotificatorModel(val gateway: ReduxToModelGateway<TOState>) : FriendsAcceptedNotificatorModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded() {
        gateway.subscribe(this) {
            it.add(FriendsActions.SendRequestRemoveUsersFromNewAccepted::class) { action ->
                server.remove(action.userId)
            }
        }
        val users = initParam.users
        gateway.dispatch(FriendsActions.AddUsersToNewAccepted(users))
    }

    override fun onAdding(userId: Long) {
        gateway.dispatch(FriendsActions.AddUsersToNewAccepted(listOf(userId)))
    }

    override fun onRemoved(userId: Long) {
        gateway.dispatch(FriendsActions.RemoveUserFromNewAccepted(userId))
    }

    override fun objectUnloaded() {
        // Uses this model as the key, the same key given to subscribe in objectLoaded, so the
        // handler registered there is the one removed.
        gateway.unsubscribe(this)
    }
}
