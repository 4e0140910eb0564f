/*
 * Shows the in-battle tutorial overlay on top of the HUD: a centred animated message, a frags
 * counter, a completion screen and a skip button. The fragment is built with storeToState, which
 * maps the store into State. onChange receives the new State and the previous one, compares them
 * field by field and runs only the updates whose field differs. Each update animates views and
 * reads the current state. User actions travel back the other way as actions dispatched through
 * gateway, for example completing the tutorial when a skip is confirmed.
 */
package tanks.client.html5.mobile.hud.message

import alternativa.ServiceDelegate
import alternativa.tanks.battle.tutorial.statistics.TutorialStatisticsSender
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.TextView
import com.minofen.redux.RState
import com.minofen.redux.Store
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.battlefield.hud.R
import tanks.client.android.ui.animation.AnimatorHelper
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.BattleTutorialActions
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.StandardDialogActions
import tanks.client.lobby.redux.dialog.StandardDialogButton
import tanks.client.lobby.redux.dialog.TextDialogActions

class BattleTutorialFragment : ConnectedFragment<BattleTutorialFragment.State>(::storeToState) {

    /**
     * Flat snapshot of the tutorial slice of the store, rebuilt by storeToState; the defaults
     * describe an idle tutorial with nothing shown.
     */
    data class State(
        /**
         * Признак активности туториала
         */
        val isTutorialActive: Boolean = false,
        /**
         * Признак отображения сообщения о завершения туториала
         */
        val showTutorialCompleteMessage: Boolean = false,
        /**
         * Текст сообщения в центре экрана
         */
        val message: String? = null,
        /**
         * Признак отображения счетчика фрагов
         */
        val showFragsCounter: Boolean = false,
        /**
         * Текущее количество сделанных фрагов
         */
        val fragsCount: Int = 0,
        /**
         * Количество фрагов, которое необходимо набрать
         */
        val maxFragsCount: Int = 0
    ) : RState

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_battle_tutorial, container, false)
    }

    /**
     * Fills the shared text dialog before showing it: the text first, then the buttons and click
     * handling, and only then DialogActions.Show, so the dialog opens already configured; the text
     * is the title and the description separated by a blank line.
     */
    private fun showSkipDialog() {
        val title = resources.getString(R.string.tutorial_skip_title)
        val description = resources.getString(R.string.tutorial_skip_message)
        val text = "$title\n\n$description"

        gateway.dispatch(TextDialogActions.Configure(text))
        gateway.dispatch(
            StandardDialogActions.Configure(
                textOnButtons = mapOf(
                    StandardDialogButton.FIRST to resources.getString(R.string.yes),
                    StandardDialogButton.SECOND to resources.getString(R.string.cancel)
                ),
                onClickListener = { button, _ ->
                    if (button == StandardDialogButton.FIRST) {
                        TutorialStatisticsSender.onTutorialSkip()
                        gateway.dispatch(BattleTutorialActions.CompleteTutorial())
                    }
                },
                closeDialogByBackgroundClick = false
            )
        )
        gateway.dispatch(DialogActions.Show(DialogType.TEXT))
    }

    /**
     * On the first call oldState is null, so every Boolean and Int field compares unequal and its
     * update runs once, setting the initial visibility and counter text; message triggers only if
     * it is non-null.
     */
    override fun onChange(state: State, oldState: State?) {
        if (state.message != oldState?.message) updateMessage(state, oldState)
        if (state.showFragsCounter != oldState?.showFragsCounter) udpateFragsCounterVisibility()
        // A change in either number reformats the whole counter text.
        if (state.fragsCount != oldState?.fragsCount || state.maxFragsCount != oldState?.maxFragsCount) updateFragsCount()
        if (state.showTutorialCompleteMessage != oldState?.showTutorialCompleteMessage) showTutorialCompleteMessage()
    }

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class, null)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.btnSkipTutorial).setOnClickListener { showSkipDialog() }
        // Swallow touches on the completion overlay
        view.findViewById<View>(R.id.tutorial_complete_bg).setOnTouchListener { _, _ -> true }
    }

    private val messageRoot by lazyView<View>(R.id.message_root)
    private val messageText by lazyView<TextView>(R.id.message_text)
    private val fragsRoot by lazyView<View>(R.id.frags_root)
    private val fragsText by lazyView<TextView>(R.id.frags_text)

    /**
     * Shows the message at once when one appears where there was none; any other change, text to
     * other text or text to null, fades the old one out first. For "A" to "B" the new text pops in
     * after the fade; for "A" to null, showMessage returns early and the root stays GONE.
     */
    private fun updateMessage(next: State, prev: State?) {
        if (next.message != null && prev?.message == null) {
            showMessage()
        } else {
            hideMessage()
        }
    }

    private fun hideMessage() {
        val animator = ObjectAnimator.ofFloat(messageRoot, "alpha", 1f, 0f)
        // The root is set GONE and showMessage retried only at the end of the 300 ms fade, so new
        // text never replaces the old mid-fade.
        animator.addListener(AnimatorHelper.AnimatorEndListener {
            messageRoot.visibility = View.GONE
            showMessage()
        })
        animator.duration = 300
        animator.start()
    }

    private fun showMessage() {
        // Reads the fragment's current state rather than a passed snapshot, so a call delayed by
        // the fade-out shows the latest message.
        val message = state.message ?: return
        messageRoot.visibility = View.VISIBLE
        messageText.setText(message)
        // Grows from 30% size and transparent to full size, overshooting briefly before settling;
        // playback starts 100 ms after the call.
        val alphaAnimator = ObjectAnimator.ofFloat(messageRoot, "alpha", 0f, 1f)
        val scaleXAnimator = ObjectAnimator.ofFloat(messageRoot, "scaleX", 0.3f, 1f)
        val scaleYAnimator = ObjectAnimator.ofFloat(messageRoot, "scaleY", 0.3f, 1f)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(alphaAnimator, scaleXAnimator, scaleYAnimator)
        animatorSet.duration = 300
        animatorSet.interpolator = OvershootInterpolator()
        animatorSet.startDelay = 100
        animatorSet.start()
    }

    private fun udpateFragsCounterVisibility() {
        // Showing fades the counter in over 300 ms; hiding is immediate.
        if (state.showFragsCounter) {
            fragsRoot.visibility = View.VISIBLE
            val alphaAnimator = ObjectAnimator.ofFloat(fragsRoot, "alpha", 0f, 1f)
            alphaAnimator.duration = 300
            alphaAnimator.start()
        } else {
            fragsRoot.visibility = View.GONE
        }
    }

    private fun updateFragsCount() {
        // Formats the resource with the current and target counts, for example 2 and 5.
        fragsText.text = resources.getString(
            R.string.tutorial_battle_frags,
            state.fragsCount,
            state.maxFragsCount
        )
    }

    private fun showTutorialCompleteMessage() {
        // Returns when the view no longer exists, since the views below are looked up from it
        // directly.
        val view = view ?: return
        val completeRoot = view.findViewById<View>(R.id.tutorial_complete_root)
        if (state.showTutorialCompleteMessage) {
            completeRoot.visibility = View.VISIBLE
            val messageComplete = view.findViewById<View>(R.id.tutorial_complete_message)
            val scaleX = ObjectAnimator.ofFloat(messageComplete, "scaleX", 0f, 1f)
            val scaleY = ObjectAnimator.ofFloat(messageComplete, "scaleY", 0f, 1f)
            // The background fades only to 0.7 alpha, dimming the battle behind it, while the
            // message scales up from nothing; all three run together for one second.
            val alpha = ObjectAnimator.ofFloat(view.findViewById<View>(R.id.tutorial_complete_bg), "alpha", 0f, 0.7f)
            val animatorSet = AnimatorSet()
            animatorSet.playTogether(scaleX, scaleY, alpha)
            animatorSet.duration = 1000
            animatorSet.start()
        } else {
            completeRoot.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        internal fun storeToState(store: Store<TOState>, prev: State?) =
                store.state.battleTutorialState.let {
                    State(
                        isTutorialActive = it.isTutorialActive,
                        showTutorialCompleteMessage = it.showTutorialCompleteMessage,
                        message = it.message,
                        showFragsCounter = it.showFragsCounter,
                        fragsCount = it.fragsCount,
                        maxFragsCount = it.maxFragsCount
                    )
                }
    }
}
