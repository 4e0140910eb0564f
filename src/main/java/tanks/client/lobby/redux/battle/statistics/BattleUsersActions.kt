/*
 * Keeps the roster and statistics of users in a battle: reduce takes an action and the current
 * BattleUsers and returns an updated copy, keyed everywhere by the Long user id. The nested
 * classes are the actions it handles.
 */
package tanks.client.lobby.redux.battle.statistics

import com.minofen.redux.Action
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import projects.tanks.multiplatform.battleservice.model.statistics.UserInfo
import projects.tanks.multiplatform.battleservice.model.statistics.UserStat

object BattleUsersActions {
  /**
   * Each branch calls copy and adds pairs with map plus, so a pair for an id that is already
   * present replaces the old value. For example, UpdateUserRank(7, 3) sets ranks[7] to 3 whatever
   * it held before. Any other action falls to else and returns the same state.
   */
  fun reduce(action: Any, state: BattleUsers): BattleUsers {
    return when (action) {
      is Init -> BattleUsers()
      is AddUser -> state.copy(
        onlineUsers = state.onlineUsers + action.userInfo.user,
        uids = state.uids + (action.userInfo.user to action.userInfo.uid),
        ranks = state.ranks + (action.userInfo.user to action.userInfo.rank),
        usersPremium = state.usersPremium + (action.userInfo.user to action.userInfo.hasPremium),
        teams = state.teams + (action.userInfo.user to action.team),
        stats = state.stats + (action.userInfo.user to action.userInfo)
      )
      is AddUsers -> state.copy(
        onlineUsers = state.onlineUsers + action.users.map { it.user },
        uids = state.uids + action.users.map { it.user to it.uid },
        ranks = state.ranks + action.users.map { it.user to it.rank },
        usersPremium = state.usersPremium + action.users.map { it.user to it.hasPremium },
        teams = state.teams + action.users.map { it.user to action.team },
        stats = state.stats + action.users.map { it.user to it }
      )
      is UpdateUserRank -> state.copy(
        ranks = state.ranks + (action.id to action.rank)
      )
      is UpdateUserScoreKillsAndDeaths -> state.copy(
          stats = state.stats + (action.userStat.user to action.userStat)
      )
      is UpdateUsersScoreKillsAndDeaths -> state.copy(
          stats = state.stats + action.userScores.map { it.user to it }
      )
      is SetGearScore -> state.copy(
          gearScores = state.gearScores + (action.user to action.score)
      )
      is RemoveUser -> state.copy(
        onlineUsers = state.onlineUsers - action.id
      )
        is UpdateUserPremium -> state.copy(
            usersPremium = state.usersPremium + (action.id to action.hasPremium)
        )
      is InitUserLevels -> state.copy(levels = state.levels + action.levels)
      is UpdateUserLevel -> state.copy(levels = state.levels + mapOf(action.userId to action.level))
      else -> state
    }
  }

  /**
   * Init drops all earlier data by returning a fresh BattleUsers with its default values.
   */
  object Init : Action

  /**
   * AddUser writes one user into onlineUsers, uids, ranks, usersPremium, teams and stats in a
   * single step.
   */
  class AddUser(val userInfo: UserInfo, val team: BattleTeam) : Action

  /**
   * All users listed in AddUsers get the same team.
   */
  class AddUsers(val users: List<UserInfo>, val team: BattleTeam) : Action

  data class UpdateUserRank(val id: Long, val rank: Byte) : Action

  data class UpdateUserPremium(val id: Long, val hasPremium: Boolean) : Action

  data class UpdateUserScoreKillsAndDeaths(val userStat: UserStat) : Action

  data class UpdateUsersScoreKillsAndDeaths(val userScores: List<UserStat>) : Action

  data class SetGearScore(val user: Long, val score: Int) : Action

  /**
   * RemoveUser only takes the id out of onlineUsers. Its rank, team, stats, gear score and level
   * entries stay in the state.
   */
  class RemoveUser(val id: Long) : Action

  /**
   * InitUserLevels merges these levels into the existing ones rather than replacing the map, so
   * ids not listed keep their level.
   */
  data class InitUserLevels(val levels: Map<Long, Int>): Action

  data class UpdateUserLevel(val userId: Long, val level: Int): Action
}
