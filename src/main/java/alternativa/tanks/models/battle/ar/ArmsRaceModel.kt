/*
 * Turns arms-race level events from the server into Redux store actions, on-screen messages and
 * sounds. levelUpUserPrepare and levelUpUserSpawned look up the matching entry in initParam.levels
 * by level index. The local tank gets an enter message and a sound, while other tanks are
 * announced only when their place is within the level's threshold. statisticsInitialized seeds
 * every user's level and the level count, and disables re-armor. objectUnloaded re-enables it, so
 * the two calls bracket the mode's lifetime.
 */
package alternativa.tanks.models.battle.ar

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadPostListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import alternativa.tanks.battle.BattleService
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.battle.GameModeCreationListener
import alternativa.tanks.models.battle.statistics.StatisticsInitialized
import alternativa.tanks.models.tank.ITankModel
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battlefield.models.battle.ar.ArmsRaceModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.SetReArmorTemporaryDisabled
import tanks.client.lobby.redux.battle.hud.BattleMessageActions
import tanks.client.lobby.redux.battle.hud.BattleMessageColor
import tanks.client.lobby.redux.battle.statistics.BattleStatisticsAction
import tanks.client.lobby.redux.battle.statistics.BattleUsersActions

class ArmsRaceModel : ArmsRaceModelBase(), GameModeCreationListener, TankEntityCreationListener, ObjectUnloadListener, ObjectLoadPostListener, StatisticsInitialized {

    private val battleService: BattleService by ServiceDelegate(BattleService::class, null)
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class, null)

    override fun objectLoadedPost() {
    }

    override fun objectUnloaded() {
        // Clears the re-armor block set in statisticsInitialized, so the flag does not outlive
        // this object.
        gateway.dispatch(SetReArmorTemporaryDisabled(false))
    }

    override fun onGameModeCreated(entity: BattleEntity) {
        // Stores the game-mode entity in this model's data under the BattleEntity key.
        this.putData(BattleEntity::class, entity)
    }

    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean, changeAppearance: Boolean) {}

    override fun levelUpUserPrepare(tankId: Long, newLevelIndex: Int) {
        // An index outside the configured levels returns silently; with 3 levels, index 5 shows
        // nothing.
        val levelConfig = this.initParam.levels.getOrNull(newLevelIndex) ?: return
        levelConfig.levelPrepareMessage?.let { message ->
            gateway.dispatch(BattleMessageActions.AddTextMessage(BattleMessageColor.GREEN,  message))
        }
    }

    override fun levelUpUserSpawned(tankId: Long, newLevelIndex: Int, placeInRace: Int) {
        // The store is updated before any lookup, so the new level is recorded even when a later
        // lookup returns early.
        gateway.dispatch(BattleUsersActions.UpdateUserLevel(tankId, newLevelIndex))
        val levelConfig = this.initParam.levels.getOrNull(newLevelIndex) ?: return
        val userObject = Model.currentObject.space.getObject(tankId) ?: return
        val tankModel = userObject.adapt(ITankModel::class) ?: return
        val tankEntity = tankModel.tankEntity ?: return
        // A tank counts as local only if its entity tag is exactly "LocalTank".
        val localUserId = tankEntity.tag == "LocalTank"
        if (localUserId) {
            levelConfig.levelEnterMessage?.let { message ->
                gateway.dispatch(BattleMessageActions.AddTextMessage(BattleMessageColor.GREEN, message))
            }
            // Entering level index 0 plays no sound; only later levels do.
            if (newLevelIndex > 0) {
                this.initParam.newLevelSound?.let { soundResource ->
                    battleService.world.audio.createSound(soundResource.audioData).play()
                }
            }
        } else {
            // A missing threshold becomes 0; with threshold 3, a tank at place 3 is announced and
            // place 4 is not.
            val userTop = levelConfig.levelEnterInfoMessageThreshold ?: 0
            if (placeInRace <= userTop) {
                // The name comes from the store's uids map, with "Unknown" as the fallback, and
                // replaces "%1" in the message.
                val user = this.gateway.store.state.battleUsers.uids[tankId] ?: "Unknown"
                levelConfig.levelEnterInfoMessage?.let { message ->
                    gateway.dispatch(BattleMessageActions.AddTextMessage(BattleMessageColor.RED, message.replace("%1", user)))
                    // The enemy sound sits inside the message block, so it plays only when an info
                    // message is configured.
                    this.initParam.newLevelEnemySound?.let { soundResource ->
                        battleService.world.audio.createSound(soundResource.audioData).play()
                    }
                }
            }
        }
    }

    override fun setUserLevelSilently(tankId: Long, level: Int) {
        gateway.dispatch(BattleUsersActions.UpdateUserLevel(tankId, level))
    }

    override fun statisticsInitialized() {
        // Builds a user-id-to-level map from userProgress; if an id appears twice, the last entry
        // wins.
        gateway.dispatch(BattleUsersActions.InitUserLevels(this.initParam.userProgress.associate { it.user.id to it.level }))
        gateway.dispatch(BattleStatisticsAction.InitBattleModeWithLevels(this.initParam.levels.size))
        gateway.dispatch(SetReArmorTemporaryDisabled(true))
    }
}
