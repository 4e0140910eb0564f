/*
 * Renders a lobby button showing the current money box's crystals, coins, fill percent and
 * countdown, and opens the money box dialog when tapped. On each store change, onChange either
 * hides the view or fills the texts, restarts the timer, and applies a fullness tier's image level
 * and text colour. When fresh content is flagged, changed numbers animate in a staggered chain
 * whose end dispatches UpdateShown, tracked by the shared animationStarted flag.
 */
package tanks.client.html5.mobile.lobby.components.moneybox

import alternativa.ServiceDelegate
import alternativa.locale.TimeUnitService
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.minofen.redux.RState
import java.util.Date
import java.util.Locale
import projects.tanks.multiplatform.panel.model.moneybox.MoneyBoxContent
import projects.tanks.multiplatform.panel.model.moneybox.ShowMoneyBoxReason
import projects.tanks.multiplatform.panel.model.moneybox.shopitem.MoneyBoxTypeEnum
import tanks.client.android.ui.animation.AnimationHelper
import tanks.client.android.ui.components.ProgressTimerController
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.moneybox.MoneyBoxActions

/**
 * The mapping runs on store changes; isCanShowUpdates needs the box to be marked updated and all
 * dialogs hidden, so update animations wait until no dialog is open.
 */
class MoneyBoxButtonFragment : ConnectedFragment<MoneyBoxButtonFragment.State>({ store, props ->
    with(store.state.moneyBox) {
        State(
                isAvailable = isAvailable(store.state),
                current = current,
                endTime = endTime,
                fullnessPercent = fullnessPercent,
                isCanShowUpdates = isUpdated && store.state.dialogState.isHide
        )
    }
}) {

    companion object {
        const val ANIMATION_START_OFFSET = 200L
    }

    private val timeUnitService: TimeUnitService by ServiceDelegate(TimeUnitService::class, null)

    private val moneyBoxBgView: ImageView by lazyView(R.id.money_box_bg)
    private val moneyBoxPercentBgView: ImageView by lazyView(R.id.money_box_percent_bg)
    private val titleView: TextView by lazyView(R.id.title)
    private val endTimeView: TextView by lazyView(R.id.end_time)
    private val crystalsCountView: TextView by lazyView(R.id.crystals_count)
    private val coinCountView: TextView by lazyView(R.id.coins_count)
    private val percentView: TextView by lazyView(R.id.percent)
    private val discountNotification: View by lazyView(R.id.discount_notification)
    private var timerController: ProgressTimerController? = null
    // The three animations are loaded separately from one resource so each keeps its own
    // startOffset and listener.
    private val crystalsAnimation by lazy { AnimationUtils.loadAnimation(context, R.anim.moneybox_text) }
    private val coinsAnimation by lazy { AnimationUtils.loadAnimation(context, R.anim.moneybox_text) }
    private val percentAnimation by lazy { AnimationUtils.loadAnimation(context, R.anim.moneybox_text) }
    // Set once any count animation starts; it stops the chain from restarting on later changes and
    // tells clearAnimation whether anything needs cancelling.
    private var animationStarted: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.moneybox_button, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.setOnClickListener {
            store.dispatch(DialogActions.Show(DialogType.SHOW_CURRENT_MONEYBOX))
            store.dispatch(MoneyBoxActions.ShowMoneyBox(ShowMoneyBoxReason.CURRENT_BY_USER_ACTION))
        }
    }

    override fun onChange(state: State, oldState: State?) {
        when {
            state.isAvailable && state.current != null -> {
                view?.show()
                crystalsCountView.text = state.current.crystals.toString()
                coinCountView.text = state.current.coins.toString()
                // One decimal place, with a trailing ".0" dropped
                percentView.text = "${String.format(Locale.US, "%.1f", state.fullnessPercent)}%".replace(".0", "")
                resetTimer()

                val moneyBoxState = getMoneyBoxState()
                moneyBoxBgView.setImageLevel(moneyBoxState.level)
                moneyBoxPercentBgView.setImageLevel(moneyBoxState.level)
                titleView.setTextColor(ContextCompat.getColor(requireContext(), moneyBoxState.textColorId))
                percentView.setTextColor(ContextCompat.getColor(requireContext(), moneyBoxState.textColorId))

                // Any change that arrives while a chain is running takes the else branch. That
                // cancels the animations and resets the flag, so the next eligible change can
                // start a new chain.
                if (state.isCanShowUpdates && !animationStarted) startChangeAnimation(state)
                else clearAnimation()

                discountNotification.visible(state.current.type != MoneyBoxTypeEnum.STANDARD)
            }
            else ->
                view?.nonDisplay()
        }
    }

    private fun startChangeAnimation(state: State) {
        val current = state.current ?: return
        val beforeUpdateContent = store.state.moneyBox.beforeUpdateContent
        // The animation objects are reused between runs, so offsets are reset first, or the +=
        // below would keep adding up.
        coinsAnimation.startOffset = 0
        percentAnimation.startOffset = 0
        // A missing earlier snapshot counts as a change. Stagger example: with 600 ms animations,
        // if crystals change, coins and percent start at 300 ms. If coins also change, percent
        // moves to 600 ms.
        if (beforeUpdateContent == null || current.crystals != beforeUpdateContent.crystals) {
            coinsAnimation.startOffset = crystalsAnimation.duration / 2
            percentAnimation.startOffset = crystalsAnimation.duration / 2
            crystalsCountView.startAnimation(crystalsAnimation)
            animationStarted = true
        }
        if (beforeUpdateContent == null || current.coins != beforeUpdateContent.coins) {
            percentAnimation.startOffset += coinsAnimation.duration / 2
            coinCountView.startAnimation(coinsAnimation)
            animationStarted = true
        }
        when {
            // The percent text animates only as the tail of a chain, and its end callback reports
            // the update. If neither count changed, the update is reported at once without
            // animation.
            animationStarted -> {
                percentAnimation.setAnimationListener(AnimationHelper.AnimationEndListener(::updateWasShown))
                percentView.startAnimation(percentAnimation)
            }
            else -> updateWasShown()
        }
    }

    private fun clearAnimation() {
        when {
            animationStarted -> {
                crystalsCountView.clearAnimation()
                coinCountView.clearAnimation()
                percentView.clearAnimation()
                animationStarted = false
                return
            }
        }
    }

    // Reads the fragment's latest state, not the one the chain began with, so UpdateShown is
    // skipped if updates stopped being showable during the animation.
    private fun updateWasShown() {
        if (state.isCanShowUpdates) {
            store.dispatch(MoneyBoxActions.UpdateShown)
        }
    }

    private fun resetTimer() {
        timerController?.stop()
        timerController = ProgressTimerController({
            endTimeView.text = timeUnitService.formatTimeFromMillis(it)
        })
        // Remaining time is measured from now to endTime, so rebuilding the timer mid-countdown
        // resumes at the correct point.
        timerController?.startDown(state.endTime.time - System.currentTimeMillis())
    }

    // Highest fullness state whose threshold the current percent exceeds
    private fun getMoneyBoxState(): MoneyBoxFullnessState {
        // Tiers are scanned in declaration order. For example, 60% exceeds 20 and 50 but not 80,
        // giving PROGRESS, while exactly 20% or less exceeds none and falls back to EMPTY.
        return MoneyBoxFullnessState.values().lastOrNull { moneyBoxState ->
            state.fullnessPercent > moneyBoxState.minPercent
        } ?: MoneyBoxFullnessState.EMPTY
    }

    override fun onDestroy() {
        clearAnimation()
        timerController?.stop()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The countdown writes into endTimeView, which belongs to the view being destroyed, so the
        // timer is stopped here as well as in onDestroy.
        timerController?.stop()
        super.onDestroyView()
    }

    data class State(
            val isAvailable: Boolean,
            val current: MoneyBoxContent? = null,
            val endTime: Date = Date(),
            val fullnessPercent: Float = 0f,
            val isCanShowUpdates: Boolean
    ) : RState
}
