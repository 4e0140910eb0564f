/*
 * Forwards server uid lists to the remote user data store as a map from user id to uid.
 */
package tanks.client.lobby.models.lobby.userdatanotifiers

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.tanksservices.model.notifier.uid.UidNotifierData
import projects.tanks.multiplatform.tanksservices.model.notifier.uid.UidNotifierModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.remoteuserdatastorage.RemoteUserDataAction

class UidNotifierModel(val gateway: ReduxToModelGateway<TOState>): UidNotifierModelBase() {
    override fun setUid(users: List<UidNotifierData>) {
        // associate keeps the last pair for a repeated userId, so duplicate ids collapse to one
        // uid.
        gateway.dispatch(RemoteUserDataAction.UpdateUids(users.associate { it.userId to it.uid }))
    }
}
