package tanks.client.lobby.redux.matchmaking

import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.battleselect.model.matchmaking.modes.MatchmakingModeRank
import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingMode

/**
 * Состояние модуля Matchmaking в App State
 */
data class MatchmakingState(
    val matchmakingModeRanks: List<MatchmakingModeRank> = listOf(),
    val disabledModes: Set<MatchmakingMode> = setOf(),
    val selectedMatchmakingMode: MatchmakingMode = MatchmakingMode.TEAM_MODE,
    val matchmakingAndLoadingBattleInProgress: Boolean = false,
    val startLoadingBattle: Boolean = false,
    val holidayEnabled: Boolean = false,
    val holidayTitle: String = "",
    val holidayIcon: ImageResource? = null,
    val holidayDescription: String = "",
    val maxUsersInGroup: Int = 3,
    val groupsInEventMode: Boolean = false,
)
