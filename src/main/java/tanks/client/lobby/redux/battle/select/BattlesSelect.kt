/*
 * Immutable battle-selection state: a loaded flag plus Long-keyed maps of battle parameters,
 * per-team scores, user sets, teams, scores and suspicion flags; the defaults give an empty,
 * unloaded state.
 */
package tanks.client.lobby.redux.battle.select

import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

data class BattlesSelect(
    val loaded: Boolean = false,
    val battles: Map<Long, BattleParams> = mapOf(),
    val score: Map<Long, Map<BattleTeam, Int>> = mapOf(),
    val users: Map<Long, Set<Long>> = mapOf(),
    val usersTeam: Map<Long, BattleTeam> = mapOf(),
    val userScore: Map<Long, Int> = mapOf(),
    val userSuspicion: Map<Long, Boolean> = mapOf(),
)
