/*
 * Forwards the battle statistics callbacks from the server model to the redux store through the
 * gateway, and sends tank events to the battle entity. On load it sets up the statistics screen
 * with the time left, the battle name, the score limit and whether the round is running.
 * onGameModeCreated stores the BattleEntity in the model data. onRankChanged and roundFinish read
 * it back with getMandatoryData, so they depend on the game mode having been created first. A
 * finished round hides the HUD and the battle view, stores the rewards, and after a delay leaves
 * the battle for the result screen.
 */
package tanks.client.html5.mobile.hud.model.statistics

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import alternativa.tanks.battle.objects.tank.hud.HideTankHud
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.battle.GameModeConfigProvider
import alternativa.tanks.models.battle.GameModeCreationListener
import alternativa.tanks.models.battle.battlefield.BattleModel

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.model.statistics.StatisticsModelBase
import projects.tanks.multiplatform.battleservice.model.statistics.UserReward

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.BattleViewActions
import tanks.client.lobby.redux.battle.BattleViewElement
import tanks.client.lobby.redux.battle.hud.BattlePauseActions
import tanks.client.lobby.redux.battle.statistics.BattleResultActions
import tanks.client.lobby.redux.battle.statistics.BattleStatisticsAction
import tanks.client.lobby.redux.battle.statistics.BattleUsersActions
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

class StatisticsModel : StatisticsModelBase(),
        ObjectLoadListener,
        ObjectUnloadListener,
        GameModeConfigProvider,
        GameModeCreationListener {

    /**
     * The redux gateway, resolved through ServiceDelegate; every store update in this model goes
     * through it.
     */
    private val gateway by ServiceDelegate<ReduxToModelGateway<TOState>>()

    /**
     * Adds a config step that creates a TanksUserInfoComponent on the game mode entity being
     * configured.
     */
    override fun collectGameModeConfig(collector: EntityConfigCollector) {
        collector.addConfig {
            it.createComponent(TanksUserInfoComponent::class)
        }
    }

    override fun objectLoaded() {
        val initParam = this.initParam
        val battleMode = Model.currentObject.adapt(BattleModel::class).battleMode
        // A limit of 0 seconds means there is no limit, so the store gets -1 instead of a
        // countdown; for example timeLimitInSec 600 passes initParam.timeLeft, while 0 passes -1.
        val timeLeft = if (battleHasTimeLimit) initParam.timeLeft else -1

        gateway.dispatch(BattleStatisticsAction.Init(timeLeft, battleMode.getBattleName(),
                initParam.limits.scoreLimit, initParam.parkourMode))

        // Tells the store whether a round is already running, so a client that joins mid-round or
        // between rounds starts in the matching state.
        if (initParam.running) {
            gateway.dispatch(BattleStatisticsAction.StartRound)
        } else {
            gateway.dispatch(BattleStatisticsAction.FinishRound)
        }
    }

    override fun objectUnloaded() {
        // Removes this model's subscription from the gateway when its object goes away.
        gateway.unsubscribeObject(this)
    }

    override fun fundChange(fund: Int) {
    }

    override fun onRankChanged(userId: Long, newRank: Byte, forceUpRankForNewbies: Boolean) {
        gateway.dispatch(BattleUsersActions.UpdateUserRank(userId, newRank))

        // The store is updated either way, but the battle entity is told about the new rank only
        // when forceUpRankForNewbies is false.
        if (!forceUpRankForNewbies) {
            getMandatoryData(BattleEntity::class).send(UpdateRank(userId, newRank.toInt()))
        }
    }

    override fun roundFinish(showResultTable: Boolean, reward: List<UserReward>, timeToRestart: Int) {
        // The safe call skips hiding the HUD when no entity in the world is tagged "LocalTank".
        getMandatoryData(BattleEntity::class).world.findEntityByTag("LocalTank")?.send(HideTankHud)
        gateway.dispatch(BattlePauseActions.PauseDeactivated)
        // Hides every BattleViewElement at once by passing the full list of enum values.
        gateway.dispatch(BattleViewActions.SetElementsVisibility(false, BattleViewElement.values().toList()))
        gateway.dispatch(BattleResultActions.SetRewards(reward))
        gateway.dispatch(BattleStatisticsAction.FinishRound)
        // The delayed task is posted on the handler registered under the name "ui".
        val handler by ServiceDelegate<PlatformHandler>("ui")
        // Leave the battle and open the result screen after a short delay
        handler.postDelayed(HandlerTask {
            // Exit is flagged before navigation, so the store has left the battle by the time the
            // result screen opens 2000 ms after FinishRound.
            gateway.dispatch(BattleStatisticsAction.ExitFromBattle(true))
            gateway.dispatch(NavigationActions.GoTo(NavigationRoot.BattleResult))
        }, 2000L)
    }

    override fun roundStart(timeLimitInSec: Int, valuableRound: Boolean) {
        // Uses the same no-limit rule as objectLoaded: a time limit of 0 sends -1 rather than
        // timeLimitInSec.
        if (battleHasTimeLimit) {
            gateway.dispatch(BattleStatisticsAction.SetRemainingTime(timeLimitInSec))
        } else {
            gateway.dispatch(BattleStatisticsAction.SetRemainingTime(-1))
        }
        gateway.dispatch(BattleStatisticsAction.StartRound)
    }

    override fun roundStop() {}

    override fun setBattleName(name: String) {}

    override fun resetBattleName() {}

    override fun statusProbablyCheaterChanged(userId: Long, suspicious: Boolean, suspiciousByIp: Boolean) {
    }

    /**
     * Builds the display name from the map name in the init params and this battle mode.
     */
    private fun BattleMode.getBattleName() = BattleInfoUtils.buildBattleName(initParam.mapName, this)

    private val battleHasTimeLimit get() = initParam.limits.timeLimitInSec != 0

    /**
     * Stores the entity so that later callbacks can fetch it with getMandatoryData.
     */
    override fun onGameModeCreated(entity: BattleEntity) {
        putData(BattleEntity::class, entity)
    }
}
