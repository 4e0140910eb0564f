/*
 * Shows lobby tutorial hints over the lobby, driven by store state. Each state change either hides
 * everything while the tutorial is blocked, shows the completion reward dialog once the step is
 * COMPLETE, or registers callbacks with TutorialHintService for the current step. Through those
 * callbacks the hint follows its target view: the view's global visible rect sizes and centers
 * four highlighter images. An optional message box types out localized text before the
 * highlighters appear. The isHintShown flag makes showHint and hideHint act once per transition.
 * Tapping the first highlighter passes the step and then clicks the target.
 */
package tanks.client.html5.mobile.lobby.components.tutorial

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.minofen.redux.RState
import com.minofen.redux.ReduxFragment
import com.pixplicity.htmlcompat.HtmlCompat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import projects.tanks.multiplatform.commons.models.tutorial.AndroidLobbyTutorialStep

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.RewardDialogActions
import tanks.client.lobby.redux.dialog.RewardDialogItem
import tanks.client.lobby.redux.dialog.StandardDialogActions
import tanks.client.lobby.redux.dialog.StandardDialogButton
import tanks.client.lobby.redux.lobbyTutorial.LobbyTutorialActions
import tanks.client.lobby.redux.lobbyTutorial.isVirtual
import tanks.client.lobby.redux.navigation.NavigationRoot

/**
 * isBlocked is false only when the EULA is accepted, none of the listed dialogs is current, no
 * matchmaking or battle loading is running, and the screen is not Battle, Entrance or System. The
 * skip button is visible only when no dialog at all is open.
 */
class TutorialHintsFragment : ReduxFragment<TutorialHintsFragment.State, TOState>(
    { store, _ -> State(
        currentStep = store.state.lobbyTutorialState.currentStep,
        isBlocked = !(store.state.eula.alreadyAccepted &&
                      store.state.dialogState.current != DialogType.REWARD &&
                      store.state.dialogState.current != DialogType.REWARD_OLD &&
                      store.state.dialogState.current != DialogType.RANKUP &&
                      store.state.dialogState.current != DialogType.CLOSE_APP &&
                      store.state.dialogState.current != DialogType.USER_RENAME &&
                      store.state.dialogState.current != DialogType.EULA_UPDATED &&
                      !store.state.matchmaking.matchmakingAndLoadingBattleInProgress &&
                      !(store.state.screen.current is NavigationRoot.Battle) &&
                      !(store.state.screen.current is NavigationRoot.Entrance) &&
                      !(store.state.screen.current is NavigationRoot.System)),
        isSkipButtonVisible = (store.state.dialogState.current == DialogType.NONE))
    }
) {
    // Set before the completion dialog is dispatched, so later state changes that still report
    // COMPLETE do not open it again. Nothing in this class resets it.
    var isCompleteDialogShowed = false
    data class State(val currentStep: AndroidLobbyTutorialStep?,
                     val isBlocked: Boolean,
                     val isSkipButtonVisible: Boolean) : RState

    // Starts true so that the hideHint call in onViewCreated really hides the highlighters and
    // message box, since hideHint returns early when the flag is false.
    private var isHintShown = true

    private val tutorialFrame by lazyView<View>(R.id.tutorial_frame)
    // Resolved on first access through view!!, so it must first be read while the fragment has a
    // view.
    private val highlighters: List<ImageView> by lazy {
        listOf(
            view!!.findViewById(R.id.highlighter1),
            view!!.findViewById(R.id.highlighter2),
            view!!.findViewById(R.id.highlighter3),
            view!!.findViewById(R.id.highlighter4))
    }
    private val animator: TutorialHintAnimator by lazy { TutorialHintAnimator(highlighters) }
    private val tutorialMessageBox by lazyView<TypeWriterView>(R.id.tutorial_message_box)
    private val skipButton by lazyView<View>(R.id.skip_button)

    private val localeService by ServiceDelegate(LocalizationService::class, null)

    // The same reward list is shown in both the skip dialog and the completion dialog.
    val rewards = listOf(
        RewardDialogItem.fromCountAndLocalResource(3000, R.drawable.crystals_5),
        RewardDialogItem.fromCountAndLocalResource(100, R.drawable.supplies))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_tutorial_hints, container, false)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The frame stays hidden until onChange decides what the current state allows.
        tutorialFrame.nonDisplay()
        hideHint()

        skipButton.setOnClickListener {
            showSkipDialog()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Clears the hint service and hides the frame once the view is torn down.
        disableTutorial()
    }

    override fun onChange(state: State, oldState: State?) {
        // Reset highlighter1 clickability; setupClickListeners enables it again.
        highlighters[0].isClickable = false

        // The end's dialog waits, as hints do, for a blocking dialog to close (the rename dialog that passes the last step
        // closes once the name is taken, and would close the end's dialog with it).
        if(state.currentStep == AndroidLobbyTutorialStep.COMPLETE && !isCompleteDialogShowed && !state.isBlocked){
            // hide any hints & highlighters
            tutorialFrame.nonDisplay()
            showCompleteDialog()
        }else if (state.isBlocked) {
            hideHint()
            tutorialFrame.nonDisplay()
        } else {
            tutorialFrame.show()
            skipButton.visible(state.isSkipButtonVisible)

            // On a step change, the previous step's holder loses its view-updated callback, so
            // that step's target no longer moves or shows the hint.
            if (oldState?.currentStep != null &&
                state.currentStep != oldState.currentStep) {
                hideHint()
                TutorialHintService.getHintHolder(oldState.currentStep).setOnViewUpdatedCallback(null)
            }

            setupCurrentStep()
        }
    }

    private fun setupCurrentStep() {
        // With no current step there is nothing to register; the frame stays shown but carries no
        // hint.
        val currentStep = state.currentStep ?: return
        val hintHolder = TutorialHintService.getHintHolder(currentStep)

        // A virtual step passes itself as soon as its element registers, but only if the store
        // still has that same step current, so a late registration cannot pass a newer step.
        if (currentStep.isVirtual()) {
            hintHolder.setOnRegisterCallback {
                if (store.state.lobbyTutorialState.currentStep == currentStep)
                    store.dispatch(LobbyTutorialActions.PassStep(currentStep))
            }
        } else {
            // When the tutorial state maps this step to a context item id, that id is set as a
            // child tag on the element when it registers.
            store.state.lobbyTutorialState.getContextItemIdForTutorialStep(currentStep)?.let {
                val tagValue = it.toString()
                hintHolder.setOnRegisterCallback { tutorialElement ->
                    tutorialElement.setChildTag(tagValue)
                }
            }

            hintHolder.setOnViewUpdatedCallback {
                updateCurrentTutorialElement(it)
            }

            setupClickListeners(currentStep)
        }
    }

    private fun disableTutorial() {
        TutorialHintService.clear()
        tutorialFrame.nonDisplay()
    }

    private fun setupClickListeners(step: AndroidLobbyTutorialStep) {
            // The listener is replaced on every onChange, so it always passes the step it was set
            // up for.
            highlighters[0].setOnClickListener {
                val targetView = TutorialHintService.getHintHolder(step).tutorialElement?.targetView
                store.dispatch(LobbyTutorialActions.PassStep(step))
                // The step is dispatched before the click is forwarded, so the target's own
                // handler runs after the tutorial has moved on.
                targetView?.performClick()
            }
    }

    internal fun updateCurrentTutorialElement(targetView: View?) {
        // A missing or hidden target hides the hint instead of leaving highlighters at stale
        // coordinates.
        if (targetView == null || !targetView.isShown) {
            hideHint()
            return
        }

        val targetViewRect = Rect()
        // getGlobalVisibleRect returns false when the target is entirely clipped off screen, which
        // also hides the hint.
        if (targetView.getGlobalVisibleRect(targetViewRect)) {
            showHint(targetViewRect)
        } else {
            hideHint()
        }
    }


    // Geometry is refreshed on every call, even when the hint is already shown, so the
    // highlighters follow a target that moves or resizes.
    private fun showHint(targetViewRect: Rect) {
        updateHighlightersGeometry(targetViewRect)

        // Without a message box the highlighters are shown after a short delay
        val message = TutorialHintMessage.getMessage(state.currentStep)
        if (message == null) {
            val step = state.currentStep
            GlobalScope.launch(Dispatchers.Main) {
                delay(100L)
                // After the delay, the highlighters appear only if the hint is still shown and the
                // step has not changed in the meantime.
                if (isHintShown && state.currentStep == step) {
                    showHighlighters()
                }
            }
        }

        // Once the hint is already shown, only geometry and the delayed highlighters are
        // refreshed; the message animation is not restarted.
        if (isHintShown) {  return  }
        isHintShown = true

        if (message != null) {
            tutorialMessageBox.show()
            // The highlighters appear only when the typed-out text animation calls back.
            tutorialMessageBox.animateText(HtmlCompat.fromHtml(requireContext(), localeService.getText(message.textRes), 0)) {
                showHighlighters()
            }
            tutorialMessageBox.x = resources.getDimension(message.xRes)
            tutorialMessageBox.y = resources.getDimension(message.yRes)
        } else {
            tutorialMessageBox.nonDisplay()
        }
    }

    private fun hideHint() {

        // Hiding an already hidden hint does nothing, which keeps repeated blocked states cheap.
        if(!isHintShown) { return}
        isHintShown = false

        hideHighlighters()
        tutorialMessageBox.nonDisplay()
    }

    private fun showHighlighters() {
        animator.start()
        highlighters.forEach { it.show() }
    }

    private fun hideHighlighters() {
        highlighters.forEach { it.nonDisplay() }
        animator.stop()
    }

    // The side is the mean of the target's width and height, clamped between dp50 and dp100. For a
    // rect at left 100, top 200, 40 wide and 80 tall, the mean is 60. If the clamp leaves 60, the
    // highlighters sit at x = 120 − 30 = 90 and y = 240 − 30 = 210.
    private fun updateHighlightersGeometry(targetViewRect: Rect) {
        // Without an attached context there are no resources to read, so the geometry is left
        // unchanged.
        val resources = context?.resources ?: return

        var targetViewWidth = (targetViewRect.width() + targetViewRect.height()) / 2
        val minSize = resources.getDimension(R.dimen.dp50).toInt()
        val maxSize = resources.getDimension(R.dimen.dp100).toInt()

        targetViewWidth =
            if(targetViewWidth < minSize)minSize else if(targetViewWidth > maxSize) maxSize else targetViewWidth

        // anchor to center of target view
        val x = targetViewRect.exactCenterX() - targetViewWidth / 2.0f // target center point - 1/2 highlighter frame
        val y = targetViewRect.exactCenterY() - targetViewWidth / 2.0f // target center point - 1/2 highlighter frame
        val first = highlighters[0]

        // Skips relayout when the first highlighter already has this size and position; all four
        // are always updated together.
        if (first.layoutParams.width == targetViewWidth &&
            first.x == x &&
            first.y == y) { return }

        // update all frames
        highlighters.forEach {
            it.x = x
            it.y = y

            // Square layout params make every highlighter frame targetViewWidth on both sides.
            it.layoutParams = FrameLayout.LayoutParams(targetViewWidth, targetViewWidth)
        }
    }

    // Reward content and dialog text are configured before the REWARD_OLD show is dispatched.
    // Showing that dialog makes isBlocked true, which hides the hints. Only the second button
    // passes SKIPPED; the first button just closes the dialog.
    private fun showSkipDialog(){
        val skipMsg = localeService.getText(R.string.lobby_tutorial_skip_message)
        store.dispatch(RewardDialogActions.ConfigureAsOld(rewards, skipMsg))
        val skipTitle = localeService.getText(R.string.lobby_tutorial_skip_title)
        store.dispatch(StandardDialogActions.Configure(
            title = skipTitle,
            textOnButtons = mapOf(
                StandardDialogButton.FIRST to resources.getString(R.string.cancel),
                StandardDialogButton.SECOND to resources.getString(R.string.yes)),
            onClickListener = { button, view ->
                if (button == StandardDialogButton.SECOND) {
                    store.dispatch(LobbyTutorialActions.PassStep(AndroidLobbyTutorialStep.SKIPPED))
                }
            }))
        store.dispatch(DialogActions.Show(DialogType.REWARD_OLD))
    }

    private fun showCompleteDialog(){
        isCompleteDialogShowed = true
        val skipMsg = localeService.getText(R.string.lobby_tutorial_complete_message)

        store.dispatch(RewardDialogActions.ConfigureAsOld(rewards, skipMsg))
        val skipTitle = localeService.getText(R.string.lobby_tutorial_complete_title)
        store.dispatch(StandardDialogActions.Configure(
            title = skipTitle,
            textOnButtons = mapOf(
                StandardDialogButton.FIRST to localeService.getText(R.string.lobby_tutorial_complete_continue)),
            onClickListener = { button, view ->
                    store.dispatch(LobbyTutorialActions.PassStep(AndroidLobbyTutorialStep.COMPLETE))
            }))
        store.dispatch(DialogActions.Show(DialogType.REWARD_OLD))
    }
}
