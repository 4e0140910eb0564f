/*
 * Mirrors a team battle's rosters and scores into the Redux store, keyed by the id of
 * Model.currentObject. After the object has loaded, both team rosters and both team scores from
 * the init parameters are sent as four actions. Later server calls add, remove and rescore users
 * or update a team's score. Unlike in the deathmatch model, users added here carry their team.
 */
package tanks.client.lobby.models.battleselect.info

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadPostListener
import alternativa.client.model.impl.Model

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.battleselect.model.battle.entrance.user.BattleInfoUser
import projects.tanks.multiplatform.battleselect.model.battle.team.TeamBattleInfoModelBase
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.select.BattleSelectAction

class BattleTeamInfoModel : TeamBattleInfoModelBase(), ObjectLoadPostListener {
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()

    override fun addUser(userInfo: BattleInfoUser, team: BattleTeam) {
        gateway.dispatch(BattleSelectAction.AddUser(Model.currentObject.id, userInfo, team))
    }

    override fun objectLoadedPost() {
        val teamInfo = this.initParam

        // Each roster goes in as one AddUsers action for its team, team B first and then team A;
        // the scores follow in the same order.
        this.gateway.dispatch(BattleSelectAction.AddUsers(Model.currentObject.id, teamInfo.usersTeamB, BattleTeam.TEAM_B))
        this.gateway.dispatch(BattleSelectAction.AddUsers(Model.currentObject.id, teamInfo.usersTeamA, BattleTeam.TEAM_A))

        this.gateway.dispatch(BattleSelectAction.UpdateTeamScore(Model.currentObject.id, BattleTeam.TEAM_B, teamInfo.scoreTeamB))
        this.gateway.dispatch(BattleSelectAction.UpdateTeamScore(Model.currentObject.id, BattleTeam.TEAM_A, teamInfo.scoreTeamA))
    }

    override fun removeUser(userId: Long) {
        gateway.dispatch(BattleSelectAction.RemoveUser(Model.currentObject.id, userId))
    }

    /**
     * A team swap from the server is ignored, so the store keeps each user's team as it was last
     * sent.
     */
    override fun swapTeams() {
    }

    override fun updateTeamScore(team: BattleTeam, score: Int) {
        gateway.dispatch(BattleSelectAction.UpdateTeamScore(Model.currentObject.id, team, score))
    }

    override fun updateUserScore(userId: Long, score: Int) {
        gateway.dispatch(BattleSelectAction.UpdateUserScore(Model.currentObject.id, userId, score))
    }
}
