/*
 * Shows a purchase dialog for one money box, either the current or the previous one depending on
 * novelty, fed from the redux store. The constructor lambda turns store state into State, with
 * availability, the box content for that novelty, the end time and the matching shop item.
 * onCreateView picks a layout by box type. onViewCreated wires the close and buy buttons and sets
 * the fixed texts. onChange fills in the price, the rewards and a countdown, or hides the dialog
 * once the box is unavailable or has no content; the countdown also hides it when it runs out.
 */
package tanks.client.html5.mobile.lobby.components.moneybox

import alternativa.ServiceDelegate
import alternativa.locale.TimeUnitService
import alternativa.osgi.service.locale.LocalizationService

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.minofen.redux.RState

import java.util.Date

import projects.tanks.multiplatform.panel.model.moneybox.MoneyBoxContent
import projects.tanks.multiplatform.panel.model.moneybox.shopitem.MoneyBoxNoveltyEnum
import projects.tanks.multiplatform.panel.model.moneybox.shopitem.MoneyBoxTypeEnum

import tanks.client.android.ui.components.ProgressTimerController
import tanks.client.android.ui.extension.hide
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.dialog.types.RewardItem
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.RewardDialogItem
import tanks.client.lobby.redux.moneybox.MoneyBoxActions
import tanks.client.lobby.redux.shop.InitiatePurchaseFlow
import tanks.client.lobby.redux.shop.ShopItem
import tanks.client.lobby.redux.shop.displayPrice

class MoneyBoxOpenDialog(val novelty: MoneyBoxNoveltyEnum) : ConnectedFragment<MoneyBoxOpenDialog.State>({ store, _ ->
    val moneyBox = store.state.moneyBox
    with(moneyBox) {
        State(
                isAvailable = isAvailable(store.state),
                moneyBoxContent = when (novelty) {
                    MoneyBoxNoveltyEnum.CURRENT -> current
                    MoneyBoxNoveltyEnum.PREVIOUS -> previous
                },
                endTime = moneyBox.endTime,
                // shop item matching the selected box's type and novelty; id 0 when none matches
                moneyBoxShopItem = store.state.shop.shopItems.items.getValue(moneyBoxShopItems.find { it.type == when(novelty){MoneyBoxNoveltyEnum.CURRENT->current?.type;MoneyBoxNoveltyEnum.PREVIOUS->previous?.type} && it.novelty == novelty }?.id ?: 0L)
        )
    }
}) {

    data class State(
            val isAvailable: Boolean,
            val moneyBoxContent: MoneyBoxContent?,
            val endTime: Date = Date(),
            val moneyBoxShopItem: ShopItem
    ) : RState

    private val localization: LocalizationService by ServiceDelegate()

    private val timeUnitService: TimeUnitService by ServiceDelegate()

    // Replaced on each resetTimer call after the old one is stopped, and stopped again in
    // onDestroy.
    var timerController: ProgressTimerController? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Null content or any type other than SECRET and EVENT falls back to the standard layout.
        return inflater.inflate(when (state.moneyBoxContent?.type) {
            MoneyBoxTypeEnum.SECRET -> R.layout.moneybox_open_dialog_secret
            MoneyBoxTypeEnum.EVENT -> R.layout.moneybox_open_dialog_event
            else -> R.layout.moneybox_open_dialog_standard
        }, container, false)
    }

    private val dialogBackground: ImageView by lazyView(R.id.dialog_background)
    private val closeButtonView: View by lazyView(R.id.close_button)
    private val rewardsContainer: ViewGroup by lazyView(R.id.rewards)
    private val rewardTitleView: TextView by lazyView(R.id.reward_title)
    private val hintView: TextView by lazyView(R.id.hint)
    private val priceView: TextView by lazyView(R.id.price)

    private val remainingTimeView: TextView by lazyView(R.id.remaining_time)
    private val buyButtonView: ViewGroup by lazyView(R.id.buy_button)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Closing a PREVIOUS box also dispatches DiscardOpenPreviousMoneyBox after hiding; closing
        // a CURRENT box only hides.
        closeButtonView.setOnClickListener {
            store.dispatch(DialogActions.Hide)
            if (novelty == MoneyBoxNoveltyEnum.PREVIOUS) store.dispatch(MoneyBoxActions.DiscardOpenPreviousMoneyBox)
        }
        buyButtonView.setOnClickListener {
            // The purchase flow is started with the shop item id before the dialog is hidden.
            store.dispatch(InitiatePurchaseFlow(state.moneyBoxShopItem.id))
            store.dispatch(DialogActions.Hide)
        }
        // The background's drawable level is the enum ordinal, so reordering MoneyBoxNoveltyEnum
        // changes which background is shown.
        dialogBackground.setImageLevel(novelty.ordinal)

        rewardTitleView.text = when (novelty) {
            MoneyBoxNoveltyEnum.CURRENT -> localization.getText(R.string.moneybox_contains_title)
            MoneyBoxNoveltyEnum.PREVIOUS -> localization.getText(R.string.moneybox_open_last_chanse)
        }

        // Only PREVIOUS overrides the hint; CURRENT keeps whatever text the layout defines.
        if (novelty == MoneyBoxNoveltyEnum.PREVIOUS) {
            hintView.text = localization.getText(R.string.moneybox_standard_previous_tip)
        }
    }

    override fun onChange(state: State, oldState: State?) {
        when {
            // Both conditions must hold; otherwise the dialog hides itself instead of showing
            // stale data.
            state.isAvailable && state.moneyBoxContent != null -> {

                priceView.text = displayPrice(state.moneyBoxShopItem, store.state.shop.shopItems, localization)
                // The countdown restarts on every qualifying change, so a new endTime takes effect
                // at once.
                resetTimer()
                // Clearing first keeps repeated onChange calls from stacking duplicate reward
                // rows.
                rewardsContainer.removeAllViews()

                // The crystals row is always added, even when the count is zero.
                rewardsContainer.addView(RewardItem(
                        requireContext(),
                        0,
                        RewardDialogItem.fromCountAndLocalResource(
                                count = state.moneyBoxContent.crystals,
                                previewResourceId = R.drawable.crystals2
                        )
                ))
                // Coins appear only when positive; otherwise the layout's coins_notification view,
                // if present, is hidden.
                if (state.moneyBoxContent.coins > 0) {
                    rewardsContainer.addView(RewardItem(
                            requireContext(),
                            1,
                            RewardDialogItem.fromCountAndLocalResource(
                                    count = state.moneyBoxContent.coins,
                                    previewResourceId = R.drawable.coins
                            )
                    ))

                } else view?.findViewById<View>(R.id.coins_notification)?.hide()

            }
            else -> store.dispatch(DialogActions.Hide)
        }
    }

    private fun resetTimer() {
        timerController?.stop()
        timerController = ProgressTimerController(
                updater = {
                    remainingTimeView.text = timeUnitService.formatTimeFromMillis(it)
                },
                onComplete = {
                    store.dispatch(DialogActions.Hide)
                }
        )
        // The start value is endTime minus now, read from the state property rather than the
        // onChange argument: an end 90000 ms away starts the countdown at 90000, and a past end
        // gives a negative value.
        timerController?.startDown((state.endTime.time - System.currentTimeMillis()))
    }

    // Only delegates, so the timer keeps running past view destruction until onDestroy.
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Stops the countdown so its updater and onComplete no longer run once the fragment is
        // gone.
        timerController?.stop()
        super.onDestroy()
    }

}
