/*
 * Shows a full-screen system message and a single button whose role depends on the system slice of
 * the store. onCreateView dispatches actions that clear dialogs, block back navigation and set the
 * background, and only then inflates the layout. Each onChange writes the message and calls
 * configureButton, which picks restart, return-to-entrance or a hidden button. The restart
 * countdown lives in restartTimer from its first restart state until restart turns false or the
 * view is destroyed.
 */
package tanks.client.html5.mobile.lobby.components.system

import alternativa.ServiceDelegate
import alternativa.locale.TimeUnitService
import alternativa.utils.ApplicationRestartUtils

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.minofen.redux.RState

import tanks.client.android.ui.components.CornerButton
import tanks.client.android.ui.components.ProgressTimerController
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.show
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.entrance.EntranceAction
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.section.BackgroundActions
import tanks.client.lobby.redux.system.SystemState

/**
 * Maps the store to State by taking only the system slice, so onChange receives that slice as a
 * whole.
 */
class SystemMessageFragment : ConnectedFragment<SystemMessageFragment.State>({ store, props ->
    State(systemState = store.state.system)
}) {

    private val timeUnitService: TimeUnitService by ServiceDelegate(TimeUnitService::class, null)

    private val textView by lazyView<TextView>(R.id.message)
    private val button by lazyView<CornerButton>(R.id.button)

    // Non-null only while a restart countdown runs; its presence stops repeated restart states
    // from starting a second countdown.
    private var restartTimer: ProgressTimerController? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Clears open dialogs and disables back before inflating, so nothing else stays on top and
        // the user cannot navigate away.
        store.dispatch(DialogActions.Reset)
        store.dispatch(NavigationActions.DisableBack)
        store.dispatch(BackgroundActions.SetBackground(R.drawable.system_dialog_background))
        return inflater.inflate(R.layout.system_message, container, false)
    }

    override fun onChange(state: State, oldState: State?) {
        val systemState = state.systemState
        textView.text = systemState.message
        configureButton(systemState)
    }

    private fun configureButton(systemState: SystemState) {
        // When restart turns false, the running countdown is stopped and dropped, so a later
        // restart state starts again from 29000 ms.
        if (!systemState.restart) {
            restartTimer?.stop()
            restartTimer = null
        }
        if (systemState.restart) {
            button.show()
            button.setOnClickListener {
                ApplicationRestartUtils.doRestart()
            }
            val buttonText = resources.getString(R.string.restart_application)
            // Counts down on the button and restarts the application when the time runs out
            if (restartTimer == null) {
                // The first callback rewrites the button label with the remaining time on each
                // tick, and the second restarts when the countdown ends. A manual click restarts
                // at once.
                restartTimer = ProgressTimerController({ progress ->
                    button.text = buttonText + " " + timeUnitService.formatMSfromMillis(progress)
                }, {
                    ApplicationRestartUtils.doRestart()
                }).apply { startDown(29000L) }
            }
        } else if (systemState.goToEntrance) {
            button.show()
            button.setOnClickListener {
                // Clears the entrance hashes before navigating, so the entrance flow opens on
                // method choice.
                store.dispatch(EntranceAction.ClearHashes)
                store.dispatch(NavigationActions.GoTo(NavigationRoot.Entrance.ChooseMethod))
            }
            val buttonText = resources.getString(R.string.ok)
            button.text = buttonText
        } else {
            button.hide()
        }
    }

    override fun onDestroyView() {
        // Stops the countdown before the view is torn down, so a recreated view begins with no
        // timer.
        restartTimer?.stop()
        restartTimer = null
        super.onDestroyView()
    }

    data class State(val systemState: SystemState) : RState

}
