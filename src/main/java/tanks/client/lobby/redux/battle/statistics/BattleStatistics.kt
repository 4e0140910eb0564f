/*
 * Holds the battle-wide state for the lobby's statistics view as an immutable data class whose
 * defaults describe being outside any battle, plus a helper that flips a team.
 */
package tanks.client.lobby.redux.battle.statistics

import projects.tanks.multiplatform.battlefield.models.battle.dom.common.point.ControlPointState
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

data class BattleStatistics(

    val mapName: String = "",
    val mode: BattleMode? = null,
    val score: Map<BattleTeam, Int> = emptyMap(),
    val isParkourMode: Boolean = false,
    val controlPointsState: List<ControlPointState> = emptyList(),
    val controlPointsName: List<String> = emptyList(),
    val flagTaken: Boolean =  false,
    val statVisible: Boolean = false,
    val roundStarted: Boolean = false,
    val scoreLimit: Int = 0,
    val menuVisible: Boolean = false,
    val remainingTimeInSec: Int = NO_TIME_LIMIT,
    val gameModeLevelsCount: Int = 0,
) {
    /**
     * A non-null mode is the only test for being in a battle, so the default instance counts as
     * out of battle.
     */
    fun inBattle() = mode != null

    companion object {
        /**
         * Default for remainingTimeInSec, marking a battle with no time limit.
         */
        const val NO_TIME_LIMIT = -1
    }
}

/**
 * TEAM_B maps to TEAM_A, and every other team value maps to TEAM_B.
 */
fun BattleTeam.inverse() = if (this == BattleTeam.TEAM_B) BattleTeam.TEAM_A else BattleTeam.TEAM_B
