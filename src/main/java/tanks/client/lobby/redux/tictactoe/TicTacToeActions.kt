/*
 * Plays tic-tac-toe against the computer on a nine-cell board through store actions. HumanStep
 * places the human's mark, then checks for a win or a full board. Only if neither happened does it
 * ask computerStep for a reply and run the same checks again. Both computerStep and isWin scan the
 * shared tableLines list.
 */
package tanks.client.lobby.redux.tictactoe

import com.minofen.redux.Action
import com.minofen.redux.Store
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.tictactoe.CELL_TYPE.NONE

object TicTacToeActions {

    /**
     * The eight lines of a 3x3 board stored row by row: two diagonals, then a row and a column for
     * each it, e.g. it = 1 gives row 3,4,5 and column 1,4,7.
     */
    val tableLines = mutableListOf<TicTacToeLine>().apply {
        add(TicTacToeLine(0, 4, 8))
        add(TicTacToeLine(2, 4, 6))
        listOf(0, 1, 2).forEach {
            val index = it * 3
            add(TicTacToeLine(index, index+1, index+2)) //line
            add(TicTacToeLine(it, it+3, it+6)) //stand
        }
    }

    fun checkDeadHeat(s: Store<TOState>): Boolean {
        return !s.state.ticTacToeState.table.contains(NONE)
    }

    /**
     * Winning is tried before blocking, and each scan returns on the first line in tableLines
     * order that has one empty cell and two matching marks.
     */
    fun computerStep(currentTable: List<CELL_TYPE>): DoStep {
        //если можем победить то побеждаем
        tableLines.forEach {
            if(it.contains(currentTable, NONE)
                    && it.count(currentTable, PLAYER.COMPUTER.cellTYPE) == 2)
                return DoStep(it.indexInTableOf(currentTable, NONE), PLAYER.COMPUTER.cellTYPE)
        }

        //если можем проиграть, то опередить игрока, занять его место
        tableLines.forEach {
            if(it.contains(currentTable, NONE)
                    && it.count(currentTable, PLAYER.HUMAN.cellTYPE) == 2)
                return DoStep(it.indexInTableOf(currentTable, NONE), PLAYER.COMPUTER.cellTYPE)
        }

        //если все плохо то случаное
        val randomIndex = currentTable.withIndex().filter { it.value == NONE }.map { it.index }.shuffled().first()
        return DoStep(randomIndex, PLAYER.COMPUTER.cellTYPE)
    }

    fun isWin(table: List<CELL_TYPE>, cellTYPE: CELL_TYPE): TicTacToeLine? {
        return tableLines.filter { it.count(table, cellTYPE) == 3 }.firstOrNull()
    }

    data class DoStep(val cellIndex: Int, val cellTYPE: CELL_TYPE) : Action
    data class Win(val line: TicTacToeLine, val player: PLAYER) : Action
    object DeadHeat : Action
    object Reset: Action

    /**
     * Clicks on occupied cells do nothing; s.state is read again after each dispatch so the win
     * and draw checks see the mark just placed.
     */
    data class HumanStep(val index: Int) : Thunk<Unit>({ s: Store<TOState> ->
        if(s.state.ticTacToeState.table[index] == NONE) {
            s.dispatch(DoStep(index, PLAYER.HUMAN.cellTYPE))
            isWin(s.state.ticTacToeState.table, PLAYER.HUMAN.cellTYPE)?.also {
                s.dispatch(Win(it, PLAYER.HUMAN))
            } ?: kotlin.run {
                if(checkDeadHeat(s))
                    s.dispatch(DeadHeat)
                else {
                    val step = computerStep(s.state.ticTacToeState.table)
                    s.dispatch(step)
                    isWin(s.state.ticTacToeState.table, PLAYER.COMPUTER.cellTYPE)?.also {
                        s.dispatch(Win(it, PLAYER.COMPUTER))
                    } ?: run {
                        if(checkDeadHeat(s))
                            s.dispatch(DeadHeat)
                    }
                }
            }
        }
    })
}
