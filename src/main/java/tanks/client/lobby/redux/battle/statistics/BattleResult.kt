/*
 * Holds one battle's result state: per-user rewards, the user's starting XP, an ad-shown flag and
 * two reward amounts, all defaulting to empty, false or zero.
 */
package tanks.client.lobby.redux.battle.statistics

import projects.tanks.multiplatform.battleservice.model.statistics.UserReward

data class BattleResult(
        val hasBattleResult: Boolean = false,
        val rewards: List<UserReward> = emptyList(),
        val initialCurrentUserXP: Int = 0,
        val isVideoAdvertisementShowed: Boolean = false,
        val increasedReward: Int = 0,
        val simpleReward: Int = 0
)
