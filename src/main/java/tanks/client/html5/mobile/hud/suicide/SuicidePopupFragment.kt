/*
 * Shows a suicide countdown popup driven by the local battle user state. The selector copies four
 * fields into State, but onChange acts only on the first delivery or when suicideInProgress flips.
 * A flip to true shows the layout and starts a countdown if suicide is enabled, and any other
 * outcome hides the layout. Views are resolved lazily by id through lazyView, and the timer writes
 * formatted time into the text view until onDestroyView stops it.
 */
package tanks.client.html5.mobile.hud.suicide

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
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.lobby.redux.ConnectedFragment

class SuicidePopupFragment :
    ConnectedFragment<SuicidePopupFragment.State>(
        { store, _ ->
            State(
                suicideEnabled = store.state.localBattleUserState.suicideEnabled,
                suicideInProgress = store.state.localBattleUserState.suicideInProgress,
                suicideDelayInMs = store.state.localBattleUserState.suicideDelayInMs,
                localTankIsActive = store.state.localBattleUserState.localTankIsActive,
            )
        },
    ) {

    data class State(
        val suicideEnabled: Boolean,
        val suicideInProgress: Boolean,
        val suicideDelayInMs: Long,
        val localTankIsActive: Boolean,
    ) : RState

    private val timeUnitService: TimeUnitService by ServiceDelegate(TimeUnitService::class, null)

    private val suicideMainLayout: View by lazyView(R.id.suicideMainLayout)
    private val suicideTextTimer: TextView by lazyView(R.id.suicide_indicator_text)
    // Built once per fragment instance with only an updater, so no completion callback exists and
    // the layout stays shown until suicideInProgress turns false.
    private val progressTextControllerProgress = ProgressTimerController(
        updater = {
            suicideTextTimer.text = timeUnitService.formatMSfromMillis(it)
        },
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_suicide_popup, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onChange(state: State, oldState: State?) {
        // A null oldState marks the first delivery, so the initial value is applied even though
        // nothing changed.
        if (oldState == null || state.suicideInProgress != oldState.suicideInProgress) {
            if (state.suicideInProgress) {
                activateSuicide()
            } else {
                breakSuicidePreparation()
            }
        }
    }

    private fun breakSuicidePreparation() {
        suicideMainLayout.nonDisplay()
    }

    private fun activateSuicide() {
        // Reads the fragment's state property rather than the onChange argument; when suicide is
        // disabled the popup stays hidden.
        if (!state.suicideEnabled) return
        suicideMainLayout.show()
        // The countdown starts 100 ms short of the configured delay, so 3000 ms becomes 2900 ms.
        val suicideDelay = state.suicideDelayInMs - 100
        progressTextControllerProgress.startDown(suicideDelay)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The timer text belongs to this view, so ticks stop with it.
        progressTextControllerProgress.stop()
    }
}
