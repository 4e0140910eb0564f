/*
 * Holds per-user battle data as parallel maps keyed by the same Long user id, so a user's record
 * is assembled by looking that id up in each map.
 */
package tanks.client.lobby.redux.battle.statistics

import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import projects.tanks.multiplatform.battleservice.model.statistics.UserStat

data class BattleUsers(
    val onlineUsers: Set<Long> = emptySet(),
    val uids: Map<Long, String> = emptyMap(),
    val ranks: Map<Long, Byte> = emptyMap(),
    val usersPremium: Map<Long, Boolean> = emptyMap(),
    val teams: Map<Long, BattleTeam> = emptyMap(),
    val stats: Map<Long, UserStat> = emptyMap(),
    val gearScores: Map<Long, Int> = emptyMap(),
    val levels: Map<Long, Int> = emptyMap()
)
