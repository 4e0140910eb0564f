/*
 * Holds one game: a nine-cell board that starts empty, the winner and its line, a draw flag, and
 * per-player scores starting at zero.
 */
package tanks.client.lobby.redux.tictactoe

import tanks.client.lobby.redux.tictactoe.CELL_TYPE.NONE

data class TicTacToeState (
        val table: List<CELL_TYPE> = listOf(NONE, NONE, NONE, NONE, NONE, NONE, NONE, NONE, NONE),
        val winner: PLAYER? = null,
        val deadHeat: Boolean = false,
        val winnerLines: TicTacToeLine? = null,
        val score: Map<PLAYER, Int> = mapOf(PLAYER.HUMAN to 0, PLAYER.COMPUTER to 0)
)
