/*
 * Reports battle analytics by subscribing to matchmaking and battle-statistics actions. Each
 * matched action sends a "battle" category event labelled with the current battle counter. Nothing
 * is sent until collect() registers the subscriptions in the gateway's configurator.
 */
package tanks.client.lobby.redux.metrics

import alternativa.ServiceDelegate

import com.minofen.redux.model.ReduxToModelGateway
import com.minofen.redux.model.subscribe

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.statistics.BattleStatisticsAction
import tanks.client.lobby.redux.matchmaking.MatchmakingActions

object BattleMetrics {
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()

    private fun sendEvent(name: String) {
        StatisticsSender.sendEvent("battle", name, getBattleCount().toString())
    }

    private fun getBattleCount(): Int = MatchmakingActions.getCounterBattles()


    fun collect() {
        gateway.addConfigurator {
            gateway.subscribe<MatchmakingActions.EnterToBattle> {
                sendEvent("start")
            }

            gateway.subscribe<BattleStatisticsAction.FinishRound> {
                sendEvent("end")
            }

            gateway.subscribe<BattleStatisticsAction.ExitFromBattle> {
                // Only exits made before the battle finished are reported as "leave".
                if (!it.isBattleFinish) sendEvent("leave")
            }

            gateway.subscribe<MatchmakingActions.Play> {
                sendEvent("search")
            }
        }
    }
}
