/*
 * Forwards the server's reward notification to the Redux store as a SetRewardForDialog action
 * carrying the battle-pass flavor and tier star count. Showing the reward is left to whatever
 * reads that state.
 */
package tanks.client.lobby.models.lobby.challenge

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.garage.prototypes.item.abonement.battlepass.BattlePassFlavorEnum
import projects.tanks.multiplatform.panel.model.challenge.rewarding.ChallengesRewardingUserModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.quests.SetRewardForDialog

class ChallengesRewardingUserModel(
        val gateway: ReduxToModelGateway<TOState>
) : ChallengesRewardingUserModelBase() {

    override fun rewardNotify(battlePassFlavour: BattlePassFlavorEnum, tierStars: Int) {
        gateway.dispatch(SetRewardForDialog(battlePassFlavour, tierStars))
    }
}
