/*
 * Turns server battle and group notices into remote user data store actions, one dispatch per
 * call. Each notice carries only the data the server sends, with no local state kept.
 */
package tanks.client.lobby.models.lobby.userdatanotifiers

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.tanksservices.model.notifier.battle.BattleNotifierData
import projects.tanks.multiplatform.tanksservices.model.notifier.battle.BattleNotifierModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.remoteuserdatastorage.RemoteUserDataAction

class BattleNotifierModel(val gateway: ReduxToModelGateway<TOState>): BattleNotifierModelBase() {
    override fun setBattle(users: List<BattleNotifierData>) {
        // associateBy keys entries by userId. If two entries share an id, the later one wins.
        gateway.dispatch(RemoteUserDataAction.UserEnterBattle(users.associateBy { it.userId }))
    }
    override fun leaveBattle(userId: Long) {
        gateway.dispatch(RemoteUserDataAction.UserLeaveBattle(userId))
    }
    override fun leaveGroup(userId: Long) {
        gateway.dispatch(RemoteUserDataAction.UserLeaveGroup(userId))
    }

}
