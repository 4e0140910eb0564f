/*
 * Shows a full-screen matchmaking wait overlay driven by Redux store state. The constructor lambda
 * maps the store to a State, and onChange reacts to it. When the overlay becomes visible it starts
 * the loader animation and the elapsed-time timer and blocks back navigation; when it becomes
 * hidden it undoes all of that. onCreateView must run before onChange, because it assigns
 * loaderAnimation and cancelButton.
 */
package tanks.client.html5.mobile.lobby.components.matchmaking

import alternativa.ServiceDelegate
import alternativa.locale.TimeUnitService
import android.animation.AnimatorSet
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.minofen.redux.RState
import com.minofen.redux.Store
import tanks.client.android.ui.components.CornerButton
import tanks.client.android.ui.components.ProgressTimerController
import tanks.client.android.ui.extension.createLoadIndicatorAnimation
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.matchmaking.MatchmakingActions
import tanks.client.lobby.redux.navigation.NavigationActions

class MatchmakingWaitDialogFragment : ConnectedFragment<MatchmakingWaitDialogFragment.State>(ConnectedFragment@{store: Store<TOState>, oldState: MatchmakingWaitDialogFragment.State? ->
    val matchmakingState = store.state.matchmaking
    /**
     * oldState is ignored; each new State is read straight from the matchmaking and loading slices
     * of the store.
     */
    return@ConnectedFragment MatchmakingWaitDialogFragment.State( matchmakingState.matchmakingAndLoadingBattleInProgress, store.state.loadingState.loadingResourceCount, store.state.matchmaking.startLoadingBattle)
}) {

    private val titleTextView by lazyView<TextView>(R.id.title_text)
    private val remainingTimeTitle by lazyView<TextView>(R.id.remaining_time_title)
    private val remainingTimeTimer by lazyView<TextView>(R.id.remaining_time_timer)
    private val timeUnitService: TimeUnitService by ServiceDelegate(TimeUnitService::class, null)

    // Each tick writes the elapsed milliseconds, formatted by timeUnitService, into
    // remainingTimeTimer.
    private val timer : ProgressTimerController by lazy{ProgressTimerController({ elapsedTime ->
        remainingTimeTimer.text = timeUnitService.formatMSfromMillis(elapsedTime)
    })}

    // Both are assigned in onCreateView; touching them in onChange earlier throws
    // UninitializedPropertyAccessException.
    lateinit var loaderAnimation: AnimatorSet
    lateinit var cancelButton: CornerButton

    override fun onChange(state: State, oldState: State?) {

        // Runs only on the first state or when visibility flips, so repeated updates with the same
        // flag don't restart the timer or dispatch the back actions again.
        if (oldState == null || oldState.visible!=state.visible) {
            if (state.visible) {
                titleTextView.setText(R.string.matchmaking_wait_dialog_find_player)
                remainingTimeTitle.setText(R.string.matchmaking_wait_dialog_wait_time)
                // The cancel button stays hidden while the lobby tutorial is in progress.
                visible(cancelButton, !store.state.lobbyTutorialState.isTutorialInProgress())
                view?.let { show(it) }
                loaderAnimation.start()
                timer.startUp()
                view?.bringToFront()
                store.dispatch(NavigationActions.DisableBack)
            } else {
                view?.let { nonDisplay(it) }
                timer.stop()
                loaderAnimation.pause()
                store.dispatch(NavigationActions.EnableBack)
            }
        }

        // Checked on every change, not just flips. For example, visible=true,
        // startLoadingBattle=true and loadingResourceCount=3 stops the timer and shows "3" where
        // the time was. The count then updates as it changes, and once it reaches 0 the text stays
        // at its last value.
        if (state.visible && state.startLoadingBattle && state.loadingResourceCount>0) {
            timer.stop()
            titleTextView.setText(R.string.matchmaking_wait_dialog_load_battle)
            remainingTimeTitle.setText(R.string.matchmaking_wait_dialog_load_resources)
            remainingTimeTimer.text = state.loadingResourceCount.toString()
            hide(cancelButton)
        }
    }


    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {


        val root = inflater.inflate(R.layout.matchmaking_wait_dialog_fragment, container, false)
        // анимация индикатора загрузки
        val loaderIndicatorDrawable = root.findViewById<ImageView>(R.id.indicator).drawable as LayerDrawable
        loaderAnimation = createLoadIndicatorAnimation(loaderIndicatorDrawable)

        cancelButton = root.findViewById<CornerButton>(R.id.cancel)
        cancelButton.setOnClickListener(View.OnClickListener {
            // Hiding the button first means no further taps reach it after Cancel is dispatched.
            hide(cancelButton)
            store.dispatch(MatchmakingActions.Cancel)
        })

        // swallow all touches so they don't reach views underneath
        root.setOnTouchListener { v, event -> true }

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    // visible drives showing and hiding; the other two fields switch the dialog into its
    // resource-loading display.
    data class State(val visible: Boolean, val loadingResourceCount:Int, val startLoadingBattle:Boolean) : RState
}
