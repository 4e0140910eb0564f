/*
 * While its object is loaded, this model subscribes to the Redux gateway. Each
 * LoginOrRegisterWithFacebook action then sends its token to server.login. Unloading removes the
 * subscription.
 */
package tanks.client.lobby.models.entrance.networks

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.entrance.model.entrance.facebook.FacebookEntranceModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.entrance.LoginByExternalNetworkActions

class FacebookEntranceModel(val gateway: ReduxToModelGateway<TOState>) : FacebookEntranceModelBase(), ObjectLoadListener, ObjectUnloadListener {
    override fun objectLoaded() {
        gateway.subscribe(this) {
            add(LoginByExternalNetworkActions.LoginOrRegisterWithFacebook::class) {
                server.login(it.token)
            }
        }
    }

    override fun objectUnloaded() {
        // The model unsubscribes with the same key it used in subscribe, so later Facebook actions
        // do not reach an unloaded object.
        gateway.unsubscribe(this)
    }
}
