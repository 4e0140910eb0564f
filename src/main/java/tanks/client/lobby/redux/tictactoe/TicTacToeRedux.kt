package tanks.client.lobby.redux.tictactoe

/**
 * A step marks one cell; a win records the line and counts for the winner; Reset clears the
 * table and the result but keeps the score.
 */
fun ticTacToeReducer(action: Any, state: TicTacToeState): TicTacToeState = when (action) {
    is TicTacToeActions.DoStep -> state.copy(
        table = state.table.toMutableList().also { it[action.cellIndex] = action.cellTYPE }
    )
    is TicTacToeActions.Win -> state.copy(
        winner = action.player,
        winnerLines = action.line,
        score = state.score + (action.player to (state.score[action.player] ?: 0) + 1)
    )
    is TicTacToeActions.DeadHeat -> state.copy(deadHeat = true)
    is TicTacToeActions.Reset -> TicTacToeState(score = state.score)
    else -> state
}
