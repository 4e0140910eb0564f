/*
 * Draws a nine-cell tic-tac-toe board, both scores and the win banners from the store's
 * tic-tac-toe state, and sends the human's taps back as actions. onViewCreated gathers the cell
 * ImageViews into cells and makes each tap dispatch HumanStep with that cell's index. The store
 * then calls onChange with each new State, which compares it with oldState to redraw and animate
 * only the cells and scores that changed. After a win or a draw it posts a Reset on the "ui"
 * handler 1500 ms later. cells is lateinit, so onChange must not run before onViewCreated has
 * assigned it.
 */
package tanks.client.html5.mobile.lobby.components.matchmaking.tictactoe

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.minofen.redux.RState
import com.minofen.redux.Store
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.tictactoe.CELL_TYPE
import tanks.client.lobby.redux.tictactoe.PLAYER
import tanks.client.lobby.redux.tictactoe.TicTacToeActions
import tanks.client.lobby.redux.tictactoe.TicTacToeState

/**
 * The mapper ignores the previous State and wraps the current ticTacToeState, so onChange always
 * gets the whole tic-tac-toe slice.
 */
class TicTacToeFragment : ConnectedFragment<TicTacToeFragment.State>({ store: Store<TOState>, _: State? -> State(store.state.ticTacToeState) }) {


    private val handler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "ui")
    // The list order is cell_1 to cell_9, so list index 0..8 is the same as the table index used
    // by updateCells and HumanStep.
    lateinit var cells: List<ImageView>
    private val computerWin: View by lazyView(R.id.computer_win)
    private val humanWin: View by lazyView(R.id.human_win)

    override fun onChange(state: State, oldState: State?) {
        updateCells(state, oldState)
        updateScore(state, oldState)
        if (state.ticTacToeState.winner != null || state.ticTacToeState.deadHeat) {
            // The 1500 ms delay equals the duration of animateWinText, so the banner has finished
            // before the board is reset.
            handler.postDelayed(HandlerTask {
                store.dispatch(TicTacToeActions.Reset)
            }, 1500L)

            // A draw has a null winner, so it reaches the empty else branch: the board is still
            // reset, but no banner is shown.
            when (state.ticTacToeState.winner) {
                PLAYER.HUMAN -> animateWinText(humanWin)
                PLAYER.COMPUTER -> animateWinText(computerWin)
                else -> {
                }
            }
        }

    }

    private val humanScore: TextView by lazyView(R.id.human_score)
    private val computerScore: TextView by lazyView(R.id.computer_score)
    private val humanCell: View by lazyView(R.id.human_cell)
    private val computerCell: View by lazyView(R.id.computer_cell)
    private fun updateScore(state: State, oldState: State?) {
        // Returns early when the fragment has no view, so the score and cell views below are not
        // looked up.
        if (view == null) return
        val score = state.ticTacToeState.score
        // A player with no score entry is shown as 0.
        humanScore.text = "${score[PLAYER.HUMAN] ?: 0}"
        computerScore.text = "${score[PLAYER.COMPUTER] ?: 0}"
        // When oldState is null, the old value is null, so a score that is present animates. For
        // example, HUMAN=0 against null animates, but a missing entry against null does not.
        if (score[PLAYER.HUMAN] != oldState?.ticTacToeState?.score?.get(PLAYER.HUMAN)) {
            animateScore(humanCell)
        }
        if (score[PLAYER.COMPUTER] != oldState?.ticTacToeState?.score?.get(PLAYER.COMPUTER)) {
            animateScore(computerCell)
        }
    }

    private fun updateCells(state: State, oldState: State?) {
        val table = state.ticTacToeState.table
        cells.forEachIndexed { index, imageView ->
            if (state.ticTacToeState.table[index] != oldState?.ticTacToeState?.table?.get(index)) {
                // Cells whose value equals the old one are left alone. With a null oldState every
                // cell differs, so the whole board is drawn.
                val cell = table[index]
                val resId = when (cell) {
                    CELL_TYPE.TIC -> R.drawable.tictactoe_table_item_tic
                    CELL_TYPE.TAC -> R.drawable.tictactoe_table_item_tac
                    CELL_TYPE.NONE -> R.drawable.tictactoe_table_item_none
                }


                imageView.setImageResource(resId)
                // The human's mark fades in over 500 ms. Any other value, including NONE, uses the
                // 1300 ms fade below.
                if (cell == PLAYER.HUMAN.cellTYPE) {
                    val circleColorAnimator = ObjectAnimator.ofFloat(imageView, View.ALPHA, 0.0f, 0.5f)

                    AnimatorSet().apply {
                        play(circleColorAnimator)
                        duration = 500L
                        interpolator = DecelerateInterpolator()
                        start()
                    }
                } else {
                    // Keyframes are spaced evenly before easing. At the 0, 325, 650, 975 and 1300
                    // ms points the alpha is 0, 0, 0, 0.2 and 0.5, so the fade starts late. Both
                    // branches end at alpha 0.5.
                    val circleColorAnimator = ObjectAnimator.ofFloat(imageView, View.ALPHA, 0.0f, 0.0f, 0.0f, 0.2f, 0.5f)

                    AnimatorSet().apply {
                        play(circleColorAnimator)
                        duration = 1300L
                        interpolator = DecelerateInterpolator()
                        start()
                    }
                }
            }
        }
    }

    private fun animateWinText(text: View) {
        val scaleX = ObjectAnimator.ofFloat(text, View.SCALE_X, 1.0f, 1.5f, 1.0f)
        val scaleY = ObjectAnimator.ofFloat(text, View.SCALE_Y, 1.0f, 1.5f, 1.0f)
        // The alpha runs 0 to 1 to 0, so the banner ends hidden again, matching its starting alpha
        // set in onViewCreated.
        val alpha = ObjectAnimator.ofFloat(text, View.ALPHA, 0f, 1f, 0f)

        AnimatorSet().apply {
            play(scaleX)
                .with(scaleY)
                .with(alpha)
            duration = 1500L
            interpolator = DecelerateInterpolator()
            start()
        }
    }

    private fun animateScore(view: View) {
        val scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.0f, 1.3f, 1.0f)
        val scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.0f, 1.3f, 1.0f)
        // The alpha runs 0.8 to 1 to 0.8, so the score cell ends at 0.8 alpha, not fully opaque.
        val alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 0.8f, 1f, 0.8f)

        AnimatorSet().apply {
            play(scaleX)
                .with(scaleY)
                .with(alpha)
            duration = 1500L
            interpolator = DecelerateInterpolator()
            start()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.tictactoe_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val cell1 = view.findViewById<ImageView>(R.id.cell_1)
        val cell2 = view.findViewById<ImageView>(R.id.cell_2)
        val cell3 = view.findViewById<ImageView>(R.id.cell_3)
        val cell4 = view.findViewById<ImageView>(R.id.cell_4)
        val cell5 = view.findViewById<ImageView>(R.id.cell_5)
        val cell6 = view.findViewById<ImageView>(R.id.cell_6)
        val cell7 = view.findViewById<ImageView>(R.id.cell_7)
        val cell8 = view.findViewById<ImageView>(R.id.cell_8)
        val cell9 = view.findViewById<ImageView>(R.id.cell_9)

        cells = listOf(cell1, cell2, cell3, cell4, cell5, cell6, cell7, cell8, cell9)

        cells.forEachIndexed { index, imageView ->
            imageView.setOnClickListener {
                // Taps are ignored after a win or a draw until the delayed Reset clears winner and
                // deadHeat.
                if (state.ticTacToeState.winner != null) return@setOnClickListener
                if (state.ticTacToeState.deadHeat) return@setOnClickListener

                store.dispatch(TicTacToeActions.HumanStep(index))
            }
        }

        // Both banners start invisible. Only animateWinText makes them visible, and only for a
        // moment.
        computerWin.alpha = 0f
        humanWin.alpha = 0f
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Because State is a data class, two States are equal when their ticTacToeState values are
    // equal.
    data class State(val ticTacToeState: TicTacToeState) : RState
}
