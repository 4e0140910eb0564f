/*
 * Defines the challenge actions and a reducer that folds them into an immutable Challenges state,
 * returning the input unchanged for any action it doesn't match. Load is a thunk that reads the
 * current challenge version for a flavor, then dispatches RemoveChallenge before
 * RequestChallengeInfo with that version, so the old entry is dropped before new info is
 * requested.
 */
package tanks.client.lobby.redux.quests

import com.minofen.redux.Action
import projects.tanks.multiplatform.garage.prototypes.item.abonement.battlepass.BattlePassFlavorEnum
import tanks.client.lobby.redux.Thunk

object ChallengesActions {

    data class UpdateStars(val stars: Map<BattlePassFlavorEnum, Int>) : Action
    data class SetBattlePass(val battlePassFlavor: BattlePassFlavorEnum): Action
    data class SetBattlePassPackages(val battlePassPackages: Map<BattlePassFlavorEnum, Long?>): Action
    data class ResetRewardForDialog(val battlePassFlavour: BattlePassFlavorEnum): Action
    data class SetChallenge(val challenge: Challenge) : Action
    data class RemoveChallenge(val challengeVersion: Int) : Action
    data class RequestChallengeInfo(val challengeVersion: Int) : Action

    data class Load(val battlePassFlavor: BattlePassFlavorEnum) : Thunk<Unit>({
        val challengeVersion = it.state.challenges.getChallenge(battlePassFlavor).version
        it.dispatch(RemoveChallenge(challengeVersion))
        it.dispatch(RequestChallengeInfo(challengeVersion))
    })

    fun reduce(action: Any, challenges: Challenges): Challenges {
        var result = challenges
        when (action) {
            is UpdateStars -> {
                result = result.copy(stars = action.stars)
            }
            is SetChallenge -> {
                // Challenges are keyed by flavor, so a new challenge replaces any existing one for
                // the same flavor.
                result = result.copy(challenge = result.challenge + (action.challenge.battlePassFlavor to action.challenge))
            }
            is RemoveChallenge -> {
                // Drops every entry with this version across all flavors; if two flavors share
                // version 3, both go.
                result = result.copy(challenge = result.challenge.filter { it.value.version != action.challengeVersion  })
            }
            is SetBattlePass -> {
                result = result.copy(battlePasses = result.battlePasses + action.battlePassFlavor)
            }
            is SetRewardForDialog -> {
                result = result.updateChallenge(action.battlePassFlavour) { challenge ->
                    for (tier in challenge.tiers) {
                        tier.freeItem?.received = true
                        // Battle-pass items count as received only when this flavor is in
                        // battlePasses.
                        tier.battlePassItem?.received = action.battlePassFlavour in result.battlePasses
                    }
                    // Takes the first tier in list order whose stars reach action.stars, or null
                    // if none does; with tiers at 10, 20 and 30 and 15 stars, the 20 tier is
                    // chosen.
                    val tier = challenge.tiers.firstOrNull { it.stars >= action.stars}
                    challenge.copy(tierReward = tier)
                }
            }
            is ResetRewardForDialog -> {
                result = result.updateChallenge(action.battlePassFlavour) { it.copy(tierReward = null) }
            }
            is SetBattlePassPackages -> {
                // Replaces the whole map rather than merging it into the old one.
                result = result.copy(battlePassPackages = action.battlePassPackages)
            }
        }
        return result
    }

}
