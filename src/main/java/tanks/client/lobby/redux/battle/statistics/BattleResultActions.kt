/*
 * Defines store actions, a reducer and reward lookups for the battle result state. Dispatching the
 * Init thunk reads the user's score from the store and dispatches DoInit, which starts a fresh
 * state. The other actions then change single fields through copy. The lookup functions find the
 * local user's entry in a reward list and compute its crystal amount.
 */
package tanks.client.lobby.redux.battle.statistics

import com.minofen.redux.Action
import projects.tanks.multiplatform.battleservice.model.statistics.UserReward
import tanks.client.lobby.redux.Thunk

object BattleResultActions {
    data class SetRewards(val rewards: List<UserReward>) : Action

    object VideoAdvertisementShowed : Action

    data class SetAvailableIncreasedRewards(val reward: Int) : Action
    data class SetAvailableSimpleRewards(val reward: Int) : Action
    object ResetRewards : Action

    object Init : Thunk<Unit>({ store ->
        store.dispatch(DoInit(store.state.user.score))
    })

    data class DoInit(val initialCurrentUserXP: Int) : Action

    /**
     * Actions not matched by the when fall through, so the same state instance is returned
     * unchanged.
     */
    fun reduce(action: Any, state: BattleResult): BattleResult {
        var result = state
        when (action) {
            is DoInit -> result = BattleResult(initialCurrentUserXP = action.initialCurrentUserXP)
            is SetRewards -> result = result.copy(
                    hasBattleResult = true,
                    rewards = action.rewards
            )
            is VideoAdvertisementShowed -> result = result.copy(isVideoAdvertisementShowed = true)
            is SetAvailableIncreasedRewards ->
                result = result.copy(increasedReward = action.reward)
            is SetAvailableSimpleRewards ->
                result = result.copy(simpleReward = action.reward)
            is ResetRewards ->
                result = result.copy(increasedReward = 0, simpleReward = 0)
        }
        return result
    }

    /**
     * With premium the result is reward plus premiumBonusReward; without it, the plain reward.
     */
    fun getCrystalRewardWithPremiumForCurrentUser(
            rewards: List<UserReward>,
            localUserId: Long,
            hasPremium: Boolean) =
            if (hasPremium) {
                getCrystalPremiumRewardForCurrentUser(rewards, localUserId, hasPremium)
            } else {
                getCrystalRewardForCurrentUser(rewards, localUserId)
            }

    /**
     * first throws NoSuchElementException when no entry has localUserId, so the list must contain
     * the local user.
     */
    fun getCrystalRewardForCurrentUser(rewards: List<UserReward>, localUserId: Long) = rewards.first{
        it.userId == localUserId
    }.reward

    fun getCrystalPremiumRewardForCurrentUser(rewards: List<UserReward>, localUserId: Long, hasPremium: Boolean) = rewards
            .first{ it.userId == localUserId }
            .run {
                // For reward 100 and premiumBonusReward 50, premium gives 150, otherwise 100
                // doubled gives 200.
                if (hasPremium) {
                    this.reward + this.premiumBonusReward
                } else {
                    this.reward * 2
                }
            }
}
