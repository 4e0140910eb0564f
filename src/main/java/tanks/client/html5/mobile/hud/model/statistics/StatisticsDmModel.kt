/*
 * Feeds deathmatch statistics into the Redux battle-user state and sends user info to the battle
 * entity. After load, it initializes the user list with all initial users under no team and raises
 * StatisticsInitialized. When the game mode is created, it stores the entity and sends it a
 * SetTankUserInfo for each initial user. Later joins and leaves update both the user list and the
 * destroy log, while stat callbacks replace the score, kills and deaths.
 */
package tanks.client.html5.mobile.hud.model.statistics

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadPostListener
import alternativa.client.model.impl.Model
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.battle.GameModeCreationListener
import alternativa.tanks.models.battle.statistics.StatisticsInitialized
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import projects.tanks.multiplatform.battleservice.model.statistics.UserInfo
import projects.tanks.multiplatform.battleservice.model.statistics.UserStat
import projects.tanks.multiplatform.battleservice.model.statistics.dm.StatisticsDMModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.hud.TankDestroyLogsActions
import tanks.client.lobby.redux.battle.statistics.BattleUsersActions

class StatisticsDmModel : StatisticsDMModelBase(), ObjectLoadPostListener, GameModeCreationListener {

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate<ReduxToModelGateway<TOState>>()

    override fun objectLoadedPost() {
        // Init is dispatched before AddUsers, and StatisticsInitialized is raised only after both
        // actions.
        gateway.dispatch(BattleUsersActions.Init)
        gateway.dispatch(BattleUsersActions.AddUsers(initParam.usersInfo, BattleTeam.NONE))
        Model.currentObject.event(StatisticsInitialized::class).statisticsInitialized()
    }

    override fun changeUserStat(userStat: UserStat) {
        // Updates one user; refreshUsersStat does the same for a whole list.
        gateway.dispatch(BattleUsersActions.UpdateUserScoreKillsAndDeaths(userStat))
    }

    override fun refreshUsersStat(usersStat: List<UserStat>) {
        gateway.dispatch(BattleUsersActions.UpdateUsersScoreKillsAndDeaths(usersStat))
    }

    override fun onGameModeCreated(entity: BattleEntity) {
        // userConnect reads this stored entity back, so it relies on this method having run first.
        putData(BattleEntity::class, entity)
        for (userInfo in initParam.usersInfo) {
            entity.send(SetTankUserInfo(userInfo))
        }
    }

    override fun userConnect(userId: Long, usersInfo: List<UserInfo>) {
        // Обработка события подключения нового пользователя к бою
        val connectedUser = usersInfo.first { it.user == userId }
        getMandatoryData(BattleEntity::class).send(SetTankUserInfo(connectedUser))

        gateway.dispatch(BattleUsersActions.AddUser(connectedUser, BattleTeam.NONE))
        gateway.dispatch(TankDestroyLogsActions.OnJoinTheBattle(userId))

        // Заполняем информацию о количестве убийств и смертей игроков
        gateway.dispatch(BattleUsersActions.UpdateUsersScoreKillsAndDeaths(usersInfo))
    }

    override fun userDisconnect(userId: Long) {
        // Обработка события выхода игока из боя
        gateway.dispatch(BattleUsersActions.RemoveUser(userId))
        // The user is removed from the list before the leave is logged.
        gateway.dispatch(TankDestroyLogsActions.OnLeaveTheBattle(userId))
    }
}
