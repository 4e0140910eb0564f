/*
 * While its object is loaded, this model subscribes to the Redux gateway. Each
 * LoginOrRegisterWithGoogle action then sends its token to server.login. Unloading removes the
 * subscription.
 */
package tanks.client.lobby.models.entrance.networks

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.entrance.model.entrance.google.GoogleEntranceModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.entrance.LoginByExternalNetworkActions

class GoogleEntranceModel(val gateway: ReduxToModelGateway<TOState>) : GoogleEntranceModelBase(), ObjectLoadListener, ObjectUnloadListener {
    override fun objectLoaded() {
        gateway.subscribe(this) {
            add(LoginByExternalNetworkActions.LoginOrRegisterWithGoogle::class) {
                server.login(it.token)
            }
        }
    }

    override fun objectUnloaded() {
        // The model unsubscribes with the same key it used in subscribe, so later Google actions
        // do not reach an unloaded object.
        gateway.unsubscribe(this)
    }
}
