/*
 * Forwards server online-status lists to the remote user data store as one map per call.
 */
package tanks.client.lobby.models.lobby.userdatanotifiers

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.tanksservices.model.notifier.online.OnlineNotifierData
import projects.tanks.multiplatform.tanksservices.model.notifier.online.OnlineNotifierModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.remoteuserdatastorage.RemoteUserDataAction

class OnlineNotifierModel(val gateway: ReduxToModelGateway<TOState>) : OnlineNotifierModelBase() {
    override fun setOnline(users: List<OnlineNotifierData>) {
        // Keyed by userId. With duplicate ids, the last entry in the list is kept.
        gateway.dispatch(RemoteUserDataAction.UpdateOnlineStatus(users.associateBy { it.userId }))
    }
}
