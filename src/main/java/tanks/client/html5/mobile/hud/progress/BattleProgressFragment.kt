/*
 * Hosts the battle time indicator and two optional side fragments, which are placed into the left
 * and right containers when the view is created. The constructor lambda reduces battleStatistics
 * to remaining seconds and a round-started flag. onChange chooses one of three displays: "0:0"
 * before a timed round starts, infinity signs when there is no time limit, or a live countdown.
 * For the countdown it records when the remaining time arrived and starts a once-per-second loop.
 * updateTime subtracts the elapsed seconds from the latest remaining time and keeps reposting
 * itself until onDestroy sets destroyed.
 */
package tanks.client.html5.mobile.hud.progress

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.minofen.redux.RState

import kotlin.math.max

import projects.tanks.battlefield.hud.R

import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.battle.statistics.BattleStatistics

@SuppressLint("ValidFragment")
class BattleProgressFragment(val left: Fragment?, val right: Fragment?) : ConnectedFragment<BattleProgressFragment.State>(
    { store, _ ->
        with(store.state.battleStatistics) {
            State(
                remainingTimeInSec,
                roundStarted
            )
        }
    }
) {

    data class State(val remainingTimeInSec: Int, val roundStarted: Boolean) : RState

    // Guards against a second posting loop. Later states only move startTime, so exactly one loop
    // runs at a time.
    private var timerStarted = false
    // Wall-clock millis at which the latest remaining time was received. Each new state resets
    // this base.
    private var startTime = 0L
    private var destroyed = false
    private val uiHandler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "ui")

    override fun onChange(state: State, oldState: State?) {
        if (!state.roundStarted && state.remainingTimeInSec != BattleStatistics.NO_TIME_LIMIT) {
            view!!.findViewById<TextView>(R.id.time_indicator).text = "0:0"
        } else if (state.remainingTimeInSec != BattleStatistics.NO_TIME_LIMIT) {
            startTime = System.currentTimeMillis()

            if (!timerStarted) {
                timerStarted = true
                updateTime()
            }
        } else {
            view!!.findViewById<TextView>(R.id.time_indicator).text = "\u221e:\u221e"
        }
    }

    // Refreshes the indicator and reschedules itself every second until the fragment is destroyed
    private fun updateTime() {
        if (destroyed) {
            return
        }
        // Reads the fragment's current state, so the most recent remaining seconds apply. Before
        // the round starts, the loop keeps ticking but leaves the text untouched.
        if (state.roundStarted) {
            val timeSpent = (System.currentTimeMillis() - startTime) / 1000
            // Example: 125 s remaining and a start 3.4 s ago give timeSpent 3 through integer
            // division, so 122 is shown as "02:02". max keeps the value at 0 once the elapsed time
            // passes the remaining time.
            val timeRemained = max(0L, state.remainingTimeInSec - timeSpent)
            view!!.findViewById<TextView>(R.id.time_indicator).text = formatTime(timeRemained.toInt())
        }
        uiHandler.postDelayed(HandlerTask {
            updateTime()
        }, 1000)
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyed = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_battle_progress, container, false)
        val transaction = requireFragmentManager().beginTransaction()
        // A null side fragment leaves its container empty. Both replacements go in one
        // transaction.
        left?.let {
            transaction.replace(R.id.left, it)
        }
        right?.let {
            transaction.replace(R.id.right, it)
        }
        transaction.commit()
        return view
    }

    private fun formatTime(time: Int): String {
        return "${format(time / 60)}:${format(time % 60)}"
    }

    // Pads single digits, so 7 becomes "07". Minutes above 99 print all their digits: 6000 s shows
    // as "100:00".
    private fun format(value: Int) = if (value < 10) {
        "0" + value
    } else {
        value.toString()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
