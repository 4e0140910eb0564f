/*
 * Links the app rating dialog between the server model and the Redux store. A server call to
 * showDialogAppRating becomes a dialog action, and rating and market actions from the store become
 * server calls. The subscription is registered under this instance and lasts only from
 * objectLoaded to objectUnloaded.
 */
package tanks.client.lobby.models.lobby

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.android.sdk.impl.ChinaSDKService
import projects.tanks.multiplatform.panel.model.androidapprating.AndroidAppRatingModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.home.AppRatingActions

class AndroidAppRatingModel(val gateway: ReduxToModelGateway<TOState>) : AndroidAppRatingModelBase(),
        ObjectLoadListener,
        ObjectUnloadListener {
    override fun objectLoaded() {
        gateway.subscribe(this) {

            add(AppRatingActions.SetAppRating::class) {
                server.setAppRating(it.rating)
            }

            add(AppRatingActions.UserSwitchedToMarket::class) {
                server.goToMarket()
            }
        }
    }

    override fun objectUnloaded() {
        // Removes the handlers registered under this in objectLoaded, so later rating actions are
        // no longer sent to the server.
        gateway.unsubscribe(this)
    }

    override fun showDialogAppRating() {
        // While the China SDK service reports active, no dialog action is dispatched at all.
        if(ChinaSDKService.isActive)
            return

        gateway.dispatch(AppRatingActions.ShowAppRatingDialog)
    }
}
