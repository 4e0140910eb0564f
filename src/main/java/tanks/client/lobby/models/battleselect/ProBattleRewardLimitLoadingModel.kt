/*
 * Accepts the server's pro-battle reward limit and warning messages; both overrides have empty
 * bodies, so the data and the message are dropped.
 */
package tanks.client.lobby.models.battleselect

import projects.tanks.multiplatform.battleselect.model.ProBattleRewardLimitLoadingModelBase
import projects.tanks.multiplatform.battleservice.model.ProBattleRewardLimitData

class ProBattleRewardLimitLoadingModel : ProBattleRewardLimitLoadingModelBase() {
    override fun initializeProBattleRewardLimit(limit: ProBattleRewardLimitData) {
    }

    override fun sendWarnMessage(message: String) {
    }
}
