/*
 * Team-mode counterpart to StatisticsModel that keeps the redux store's user lists, per-user stats
 * and team scores in step with the server. After loading, it adds both teams' users, pushes their
 * stats and the two scores, and only then fires StatisticsInitialized on the current object.
 * onGameModeCreated stores the BattleEntity and sends SetTankUserInfo for every known user.
 * userConnect needs that stored entity, so it expects the game mode to exist already. Disconnects
 * and stat changes go only to the store.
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
import projects.tanks.multiplatform.battleservice.model.statistics.team.StatisticsTeamModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.hud.TankDestroyLogsActions
import tanks.client.lobby.redux.battle.statistics.BattleStatisticsAction
import tanks.client.lobby.redux.battle.statistics.BattleUsersActions

class StatisticsTeamModel : StatisticsTeamModelBase(), ObjectLoadPostListener, GameModeCreationListener {

    private val gateway by ServiceDelegate<ReduxToModelGateway<TOState>>()

    override fun swapTeam(redUsers: List<UserStat>, blueUsers: List<UserStat>) {
    }

    override fun objectLoadedPost() {
        val initParam = this.initParam

        val usersInfoTeamA = initParam.usersInfoTeamA
        val usersInfoTeamB = initParam.usersInfoTeamB

        dispatchAddUsersAction(usersInfoTeamA, BattleTeam.TEAM_A)
        dispatchAddUsersAction(usersInfoTeamB, BattleTeam.TEAM_B)
        // The UserInfo lists are passed as UserStat lists, so the same init data fills both team
        // membership and score, kills and deaths.
        updateUsersBattleStat(usersInfoTeamA)
        updateUsersBattleStat(usersInfoTeamB)

        // Both team scores come from the init params, and later changes arrive through
        // changeTeamScore.
        gateway.dispatch(BattleStatisticsAction.UpdateScore(BattleTeam.TEAM_A, initParam.scoreTeamA))
        gateway.dispatch(BattleStatisticsAction.UpdateScore(BattleTeam.TEAM_B, initParam.scoreTeamB))

        // Fired after all of the dispatches above, so listeners run once the store holds the users
        // and scores.
        Model.currentObject.event(StatisticsInitialized::class).statisticsInitialized()
    }

    override fun onGameModeCreated(entity: BattleEntity) {
        putData(BattleEntity::class, entity)
        // Team B's users are sent before team A's, one SetTankUserInfo each.
        for (user in (initParam.usersInfoTeamB + initParam.usersInfoTeamA)) {
            entity.send(SetTankUserInfo(user))
        }
    }

    private fun dispatchAddUsersAction(userInfoBaseUsers: List<UserInfo>, team: BattleTeam) {
        gateway.dispatch(BattleUsersActions.AddUsers(userInfoBaseUsers, team))
    }

    override fun changeTeamScore(team: BattleTeam, score: Int) {
        gateway.dispatch(BattleStatisticsAction.UpdateScore(team, score))
    }

    override fun userConnect(userId: Long, usersInfo: List<UserInfo>, team: BattleTeam) {
        // usersInfo holds the full user list, and first throws NoSuchElementException if it has no
        // entry for userId.
        val userInfo = usersInfo.first { it.user == userId }

        // Requires the entity stored by onGameModeCreated.
        getMandatoryData(BattleEntity::class).send(SetTankUserInfo(userInfo))

        gateway.dispatch(BattleUsersActions.AddUser(userInfo, team))
        gateway.dispatch(TankDestroyLogsActions.OnJoinTheBattle(userId))
        // Refreshes stats for every user in usersInfo, not only the one who connected.
        gateway.dispatch(BattleUsersActions.UpdateUsersScoreKillsAndDeaths(usersInfo))
    }

    override fun userDisconnect(userId: Long) {
        // Removes the user from the list and logs the departure in the destroy log.
        gateway.dispatch(BattleUsersActions.RemoveUser(userId))
        gateway.dispatch(TankDestroyLogsActions.OnLeaveTheBattle(userId))
    }

    override fun changeUserStat(userStat: UserStat, team: BattleTeam) {
        gateway.dispatch(BattleUsersActions.UpdateUserScoreKillsAndDeaths(userStat))
    }

    override fun refreshUsersStat(userStat: List<UserStat>, team: BattleTeam) {
        gateway.dispatch(BattleUsersActions.UpdateUsersScoreKillsAndDeaths(userStat))
    }

    private fun updateUsersBattleStat(usersStat: List<UserStat>) {
        gateway.dispatch(BattleUsersActions.UpdateUsersScoreKillsAndDeaths(usersStat))
    }
}
