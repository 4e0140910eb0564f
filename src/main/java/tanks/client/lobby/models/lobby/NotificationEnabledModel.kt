/*
 * Keeps the battle-invite notification setting in step between the server and the store. On load
 * it seeds the store from the init param, then subscribes so that later changes go to the server.
 * Unload drops that subscription.
 */
package tanks.client.lobby.models.lobby

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.users.model.switchbattleinvite.NotificationEnabledModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.notification.NotificationActions

class NotificationEnabledModel(
    val gateway: ReduxToModelGateway<TOState>
) : NotificationEnabledModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded() {
        gateway.dispatch(NotificationActions.EnableSetBattleInviteNotifications(initParam.receiveBattleInvite))
        gateway.subscribe(this) {
            // The handler listens for the same action class used to seed the store, so any later
            // dispatch of it from any source calls server.enable.
            add(NotificationActions.EnableSetBattleInviteNotifications::class) { action ->
                server.enable(action.isEnabled)
            }
        }
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }
}
