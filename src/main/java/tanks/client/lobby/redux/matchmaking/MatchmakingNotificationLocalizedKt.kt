/*
 * Translates an optional BattleMode into the MatchmakingMode of the same kind. Null selects
 * TEAM_MODE, and a mode with no listed counterpart throws IllegalStateException through error().
 */
@file:JvmName("MatchmakingNotificationLocalizedKt")

package tanks.client.lobby.redux.matchmaking

import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingMode
import projects.tanks.multiplatform.battleservice.BattleMode

fun getMatchmakingMode(battleMode: BattleMode?) = when (battleMode) {
    // No specific battle mode selects the team queue, the same default selection MatchmakingState
    // starts with.
    null -> MatchmakingMode.TEAM_MODE
    BattleMode.DM -> MatchmakingMode.DM_ONLY
    BattleMode.TDM -> MatchmakingMode.TDM_ONLY
    BattleMode.CTF -> MatchmakingMode.CTF_ONLY
    BattleMode.CP -> MatchmakingMode.CP_ONLY
    BattleMode.AS -> MatchmakingMode.AS_ONLY
    BattleMode.RUGBY -> MatchmakingMode.RUGBY_ONLY
    BattleMode.JGR -> MatchmakingMode.JGR_ONLY
    BattleMode.TJR -> MatchmakingMode.TJR_ONLY
    BattleMode.SGE -> MatchmakingMode.SGE_ONLY
    BattleMode.HOLIDAY -> MatchmakingMode.HOLIDAY
    else -> error("getMatchmakingMode $battleMode")
}
