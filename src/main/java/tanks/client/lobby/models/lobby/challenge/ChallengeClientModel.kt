/*
 * Keeps the Redux store's challenges in step with the server. On load it feeds the initial
 * challenges through challengeInfo, stores the battle-pass package map and routes
 * RequestChallengeInfo actions to the server. Server replies then either store a challenge with an
 * absolute end time or remove it and ask for the current list again.
 */
package tanks.client.lobby.models.lobby.challenge

import alternativa.client.model.ObjectLoadListener
import alternativa.types.TimeUnit

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.challenge.ChallengeClientModelBase
import projects.tanks.multiplatform.panel.model.challenge.ChallengeInfo

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.quests.Challenge
import tanks.client.lobby.redux.quests.ChallengesActions

class ChallengeClientModel(
        val gateway: ReduxToModelGateway<TOState>
) : ChallengeClientModelBase(), ObjectLoadListener {

    override fun objectLoaded() {
        initParam.run {
            // Versions and challenges are paired by index.
            challengesVersions.forEachIndexed { i, challengeVersion ->
                challengeInfo(challengeVersion, challenges[i])
            }
            gateway.dispatch(ChallengesActions.SetBattlePassPackages(battlePassPackages.map {
                it.battlePassFlavor to it.battlePassPackageId
            }.toMap()))
        }
        gateway.subscribe(this) { add(ChallengesActions.RequestChallengeInfo::class) {
            server.requestChallengeInfo(it.challengeVersion)
        } }
    }

    override
    fun currentChallengesVersions(challengesVersions: List<Int>) {
        // Versions already in the store are not requested again.
        challengesVersions.filter {
            !gateway.store.state.challenges.hasChallenge(it)
        }.forEach { challengeVersion ->
            server.requestChallengeInfo(challengeVersion)
        }
    }

    override
    fun challengeInfo(version: Int, challenge: ChallengeInfo?) {
        if (challenge == null) {
            gateway.dispatch(ChallengesActions.RemoveChallenge(version))
            server.requestCurrentChallenges()
            return
        }
        val nowMs = alternativa.types.currentTimeMillis()
        // Seconds left become an absolute end time: 90 s left at now = 1000 ms gives 91000 ms.
        val challengeEndMs = nowMs + TimeUnit.SECONDS.toMillis(challenge.timeLeftSec)

        with(challenge) {
            gateway.dispatch(ChallengesActions.SetChallenge(Challenge(version, challengeEndMs, tiers, battlePassFlavor, mainPrizeImage)))
        }
    }

}
