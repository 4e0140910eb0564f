/*
 * Defines the actions for the battle selection list and a reducer that folds each one into a new
 * immutable BattlesSelect state. Battle data, team scores and user sets are keyed by battle id,
 * while each user's team, score and suspicion flag are keyed by the user alone. AddBattle must
 * come before any other action for that battle, because those branches read its entries with
 * getValue, which throws when the key is missing. Load and Unload reach the else branch and leave
 * the state as it was; Unloaded replaces it with a fresh BattlesSelect.
 */
package tanks.client.lobby.redux.battle.select

import alternativa.types.currentTimeMillis
import com.minofen.redux.Action
import projects.tanks.multiplatform.battleselect.model.battle.entrance.user.BattleInfoUser
import projects.tanks.multiplatform.battleservice.BattleCreateParameters
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import projects.tanks.multiplatform.battleservice.model.createparams.BattleOption
import projects.tanks.multiplatform.battleservice.model.types.BattleSuspicionLevel
import java.util.Date

object BattleSelectAction {
    object Load : Action

    object Unload : Action

    object Unloaded : Action

    object Loaded : Action

    /**
     * Besides the battle info, the reducer seeds an empty team-score map and an empty user set for
     * this id, so later AddUsers and UpdateTeamScore can extend them.
     */
    data class AddBattle(
        val battleId: Long,
        val params: BattleCreateParameters,
        val timeLeftInSec: Int,
        val suspicionLevel: BattleSuspicionLevel,
        val roundStarted: Boolean
    ) : Action

    data class RemoveBattle(val battleId: Long) : Action

    data class ChangeName(
            val battleId: Long,
            val name: String
    ) : Action

    data class UpdateSuspicion(
            val battleId: Long,
            val suspicionLevel: BattleSuspicionLevel
    ) : Action

    data class UpdateTeamScore(val battleId: Long, val team: BattleTeam, val score: Int) : Action

    data class AddUsers(val battleId: Long, val users: List<BattleInfoUser>, val team: BattleTeam = BattleTeam.NONE) : Action

    data class AddUser(val battleId: Long, val infoUser: BattleInfoUser, val team: BattleTeam = BattleTeam.NONE) : Action

    data class RemoveUser(val battleId: Long, val userId: Long) : Action

    data class UpdateUserScore(val battleId: Long, val userId: Long, val score: Int) : Action
    data class UpdateUserSuspicion(val battleId: Long, val userId: Long, val suspicious: Boolean) : Action

    /**
     * Every branch returns a copy, so earlier states stay unchanged; action types not listed here
     * return the same state instance.
     */
    fun reduce(action: Any, state: BattlesSelect): BattlesSelect = when (action) {
        is Loaded -> state.copy(loaded = true)
        is AddBattle -> state.copy(
                battles = state.battles + (action.battleId to action.params.toBattleInfo(action.timeLeftInSec, action.suspicionLevel)),
                score = state.score + (action.battleId to mapOf()),
                users = state.users + (action.battleId to setOf())
        )
        is RemoveBattle -> state.copy(battles = state.battles - action.battleId, users = state.users - action.battleId)
        is ChangeName -> state.copy(
                battles = state.battles + (
                        action.battleId to state.battles.getValue(action.battleId).copy(
                                name = action.name
                        )
                        )
        )
        is UpdateSuspicion -> state.copy(
                battles = state.battles + (
                        action.battleId to state.battles.getValue(action.battleId).copy(
                                suspicionLevel = action.suspicionLevel
                        )
                        )
        )
        is AddUsers -> {
            // The `user` value of each entry is the key for set membership and for all per-user
            // maps below.
            val users = action.users.map { it.user }
            // Remove the added users from any battle they were listed in before
            val newUsers = state.users.mapValues {
                // Any battle that lists one of the added users loses all of them, so a user who
                // moves from battle 1 to battle 2 is dropped from 1 and then added to 2.
                if (users.count { u -> it.value.contains(u) } > 0) it.value - users else it.value
            }

            // Adding to the cleaned set for the target battle keeps each user listed once; the
            // per-user maps overwrite older entries, so the newest team, score and suspicion flag
            // win.
            state.copy(
                    users = newUsers + (action.battleId to (newUsers.getValue(action.battleId) + users)),
                    usersTeam = state.usersTeam + action.users.map { it.user to action.team },
                    userScore = state.userScore + action.users.map { it.user to it.score },
                    userSuspicion = state.userSuspicion + action.users.map { it.user to it.suspicious }
            )
        }
        is AddUser -> reduce(AddUsers(action.battleId, listOf(action.infoUser), action.team), state)
        is RemoveUser -> state.copy(users = state.users + (action.battleId to (state.users.getValue(action.battleId) - action.userId)))
        is UpdateUserScore -> state.copy(userScore = state.userScore + (action.userId to action.score))
        is UpdateUserSuspicion -> state.copy(userSuspicion = state.userSuspicion + (action.userId to action.suspicious))
        is UpdateTeamScore -> {
            // Replaces only this team's entry and keeps the other teams' scores for the battle.
            val teams = state.score.getValue(action.battleId) + (action.team to action.score)
            state.copy(score = state.score + (action.battleId to teams))
        }
        is Unloaded -> BattlesSelect()
        else -> state
    }

    /**
     * The end time is now plus the remaining seconds in milliseconds, e.g. 90 s gives now + 90000.
     * The parkour flag is true only when formatMode equals "PARKOUR", and the private flag is true
     * only when the options contain Private.
     */
    private fun BattleCreateParameters.toBattleInfo(timeLeftInSec: Int, suspicionLevel: BattleSuspicionLevel) = BattleParams(
            mapId,
            battleMode,
            formatMode,
            limits,
            mapId,
            maxPeopleCount.toInt(),
            name,
            formatMode == "PARKOUR" ,
            battleOptions.contains(BattleOption.Private),
            proBattle,
            rankRange,
            theme,
            Date(currentTimeMillis() + timeLeftInSec * 1000),
            suspicionLevel,
            battleOptions.toSet()
    )
}
