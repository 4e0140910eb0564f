/*
 * Copies the SetGoldBoxesCount count into goldsCount; any other action returns the state
 * unchanged.
 */
package tanks.client.lobby.redux.battle.hud

fun battleMenuReducer(action: Any, state: BattleMenuState): BattleMenuState {
        if (action is SetGoldBoxesCount) return state.copy(goldsCount = action.count)

        return state
}
