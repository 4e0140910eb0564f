/*
 * Shows an auto-pause overlay with a countdown, driven by the store's battle pause state. The
 * constructor lambda reduces battlePauseState to the auto-pause flag and the remaining time before
 * auto-leave. onChange shows or hides the view and starts or stops the timer controller.
 * onCreateView builds that controller, whose updater writes formatted time into the timer text.
 * Because the controller is lateinit, onChange throws if it runs before onCreateView.
 */
package tanks.client.html5.mobile.hud.pause

import alternativa.ServiceDelegate
import alternativa.locale.TimeUnitService

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.minofen.redux.RState

import projects.tanks.battlefield.hud.R

import tanks.client.android.ui.components.ProgressTimerController
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.battle.hud.BattlePauseActions

class PauseFragment : ConnectedFragment<PauseFragment.State>(
    { store, _ ->
        with(store.state.battlePauseState) {
            State(
                inAutoPauseMode,
                remainingTimeForAutoLeave
            )
        }
    }
) {
    data class State(val inAutoPauseMode: Boolean, val remainingTimeForAutoLeave: Long) : RState

    private val timeUnitService: TimeUnitService by ServiceDelegate(TimeUnitService::class, null)

    lateinit var progressTimerController: ProgressTimerController

    override fun onChange(state: State, oldState: State?) {
        // When no view exists, the visibility step is skipped, but the timer is still started or
        // stopped below.
        view?.visibleOrGone(state.inAutoPauseMode)
        if (state.inAutoPauseMode) {
            // Each state change while paused passes the current remaining time to the controller,
            // so a new value from the store replaces the old countdown.
            progressTimerController.startDown(state.remainingTimeForAutoLeave)
        } else {
            progressTimerController.stop()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        return inflater.inflate(R.layout.fragment_pause, container, false).apply {
            val timer = findViewById<TextView>(R.id.timer)
            progressTimerController = ProgressTimerController(updater = {
                timer.text = timeUnitService.formatMSfromMillis(it)
            })

            // A tap anywhere on the overlay root dispatches DeactivatePause to the store.
            setOnClickListener {
                store.dispatch(BattlePauseActions.DeactivatePause)
            }
        }
    }

    // onDestroyView already stops the controller, so this repeats the stop as the fragment itself
    // goes away.
    override fun onDestroy() {
        super.onDestroy()
        progressTimerController.stop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The timer text belongs to this view, so ticks stop with it.
        progressTimerController.stop()
    }

}
