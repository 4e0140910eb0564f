/*
 * Bridges redux actions to the server for remote user data updates. On load it registers handlers
 * that turn subscribe and unsubscribe actions into server calls. On unload it removes them, using
 * this instance as the key, so the handlers act only between those two events.
 */
package tanks.client.lobby.models.lobby

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.tanksservices.model.listener.UserNotifierModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.remoteuserdatastorage.RemoteUserDataAction

class UserNotifierModel(val gateway: ReduxToModelGateway<TOState>) : UserNotifierModelBase(),
                                                                     ObjectLoadListener,
                                                                     ObjectUnloadListener {



    override fun objectLoaded() {
        gateway.subscribe(this) {
            add(RemoteUserDataAction.SubscribeUpdateUserData::class) { action ->
                server.subscribe(action.userId)
            }
            // Passes usersId on as it arrives, unlike the single userId carried by the subscribe
            // action.
            add(RemoteUserDataAction.UnsubscribeUpdateUserData::class) { action ->
                server.unsubscribe(action.usersId)
            }
        }
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }
}
