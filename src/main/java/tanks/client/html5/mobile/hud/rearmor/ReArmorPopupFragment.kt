/*
 * Shows a re-armor countdown popup. The store selector copies the local user's re-armor delay into
 * State, and onChange pads the icon, starts the countdown and shows the layout whenever that delay
 * is positive. The ProgressTimerController created in onCreateView calls onUpdateTime to write
 * formatted time text and onCompleteTimer to hide the layout again. The lateinit views and the
 * controller are assigned in onCreateView, so onChange relies on that having run first, and the
 * controller is stopped in onDestroyView.
 */
package tanks.client.html5.mobile.hud.rearmor

import alternativa.ServiceDelegate
import alternativa.locale.TimeUnitService

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.minofen.redux.RState

import projects.tanks.battlefield.hud.R
import tanks.client.android.ui.components.ProgressTimerController
import tanks.client.android.ui.extension.dpToPx
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.lobby.redux.ConnectedFragment

class ReArmorPopupFragment :
    ConnectedFragment<ReArmorPopupFragment.State>(
        { store, _ ->
            State(
                reArmorDelayInMs = store.state.localBattleUserState.reArmorDelayInMs,
            )
        },
    ) {

    data class State(
        val reArmorDelayInMs: Long,
    ) : RState

    private val timeUnitService: TimeUnitService by ServiceDelegate(TimeUnitService::class, null)

    lateinit var suicideTextTimer: TextView
    lateinit var progressTextControllerProgress: ProgressTimerController
    lateinit var reArmorMainLayout: View
    lateinit var icon: ImageView
    var iconPadding = 0
    // Vertical icon padding in pixels, converted from 16 dp and 29 dp when the fragment instance
    // is created.
    val ICON_TOP = dpToPx(16f).toInt()
    val ICON_BOTTOM = dpToPx(29f).toInt()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_rearmor_popup, container, false)

        suicideTextTimer = rootView.findViewById(R.id.suicide_indicator_text)
        // The controller reports through the two member functions below, so the text and the
        // layout it touches must be bound in this same method.
        progressTextControllerProgress = ProgressTimerController(::onUpdateTime, ::onCompleteTimer)
        reArmorMainLayout = rootView.findViewById(R.id.rearmorMainLayout)
        icon = rootView.findViewById(R.id.suicide_icon)
        // The layout's own left padding is kept so onChange only replaces the top and bottom
        // values, using it for the right side as well.
        iconPadding = icon.paddingLeft
        return rootView
    }

    override fun onChange(state: State, oldState: State?) {
        // A delay of zero or less leaves the popup as it is; it does not hide it. Each call with a
        // positive delay restarts the countdown from that delay.
        if (state.reArmorDelayInMs > 0) {
            icon.setPadding(iconPadding, ICON_TOP, iconPadding, ICON_BOTTOM)
            progressTextControllerProgress.startDown(state.reArmorDelayInMs)
            reArmorMainLayout.show()
        }
    }

    private fun onUpdateTime(time: Long) {
        suicideTextTimer.text = timeUnitService.formatMSfromMillis(time)
    }

    private fun onCompleteTimer() {
        reArmorMainLayout.nonDisplay()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The timer text belongs to this view, so ticks stop with it.
        progressTextControllerProgress.stop()
    }
}
