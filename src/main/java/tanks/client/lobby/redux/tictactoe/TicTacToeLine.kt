/*
 * Treats a line as a list of board positions and counts or finds cells of a given type at them.
 */
package tanks.client.lobby.redux.tictactoe

class TicTacToeLine(vararg val index: Int) {
    fun contains(table: List<CELL_TYPE>, cellTYPE: CELL_TYPE): Boolean = count(table, cellTYPE) > 0
    fun count(table: List<CELL_TYPE>, cellTYPE: CELL_TYPE): Int = index.count { table[it] == cellTYPE }
    fun indexInTableOf(table: List<CELL_TYPE>, cellTYPE: CELL_TYPE): Int = index.filter { table[it] == cellTYPE }.firstOrNull() ?: -1
}
