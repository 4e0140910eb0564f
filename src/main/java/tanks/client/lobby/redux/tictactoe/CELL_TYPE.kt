package tanks.client.lobby.redux.tictactoe

/**
 * What one cell of the table holds: nothing, or one player's mark.
 */
enum class CELL_TYPE {
    NONE,
    TIC,
    TAC
}
