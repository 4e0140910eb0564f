package tanks.client.lobby.redux.tictactoe

/**
 * The two sides of the game, each with the mark it puts in the table.
 */
enum class PLAYER(val cellTYPE: CELL_TYPE) {
    HUMAN(CELL_TYPE.TIC),
    COMPUTER(CELL_TYPE.TAC)
}
