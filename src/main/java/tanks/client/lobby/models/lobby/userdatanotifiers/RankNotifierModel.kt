/*
 * Forwards server rank lists to the remote user data store as a map from user id to rank.
 */
package tanks.client.lobby.models.lobby.userdatanotifiers

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.tanksservices.model.notifier.rank.RankNotifierData
import projects.tanks.multiplatform.tanksservices.model.notifier.rank.RankNotifierModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.remoteuserdatastorage.RemoteUserDataAction

class RankNotifierModel(val gateway: ReduxToModelGateway<TOState>) : RankNotifierModelBase() {

    override fun setRank(users: List<RankNotifierData>) {
        // If the list names user 3 twice, the later rank replaces the earlier one.
        gateway.dispatch(RemoteUserDataAction.UpdateRanks(users.associate { it.userId to it.rank }))
    }
}
