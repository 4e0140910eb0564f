/*
 * Links the friends Open action to the server. On load it registers a handler, keyed by this
 * model, that calls server.show every time a FriendsActions.Open action is dispatched through the
 * gateway. Unloading removes that handler under the same key.
 */
package tanks.client.lobby.models.lobby.friends

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.friends.FriendsLoaderModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.friends.FriendsActions

class FriendsLoaderModel(
        val gateway: ReduxToModelGateway<TOState>
) : FriendsLoaderModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded() {
        gateway.subscribe(this) {
            it.add(FriendsActions.Open::class) {
                server.show()
            }
        }
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }

    override fun onUsersLoaded() {
    }

}
