package tanks.client.lobby.redux.battle.hud

/**
 * State for battleMenuReducer; goldsCount starts at zero until set.
 */
data class BattleMenuState(val goldsCount: Int = 0)
