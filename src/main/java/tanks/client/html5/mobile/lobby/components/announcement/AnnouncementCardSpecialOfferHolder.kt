/*
 * Shows a card special offer preview. On bind it first clears the previous timer, click listener
 * and views. It then looks up the offer by item id and its shop card in the store state, and
 * returns early, leaving everything hidden, if either is missing. The countdown is created on
 * bind, started on attach from the card's activeUntil and stopped on detach. A click selects the
 * item, limits the dialog to it, shows the card offer dialog and logs where it was opened from.
 */
package tanks.client.html5.mobile.lobby.components.announcement

import alternativa.ServiceDelegate
import alternativa.locale.TimeUnitService
import alternativa.types.currentTimeMillis

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.minofen.redux.Store

import projects.tanks.multiplatform.panel.model.shop.card.androidcardspecialoffer.AndroidCardSpecialOfferAction

import tanks.client.android.ui.components.ProgressTimerController
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.lazyView
import tanks.client.android.ui.extension.show
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.cardspecialoffer.CardSpecialOfferAction
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType

class AnnouncementCardSpecialOfferHolder(private val view: View, val store: Store<TOState>) : AnnouncementBaseHolder(view) {

    private val timeUnitService: TimeUnitService by ServiceDelegate(TimeUnitService::class, null)

    private val iconView: ImageView by view.lazyView(R.id.icon)
    private val remainingTimeView: TextView by view.lazyView(R.id.remaining_time)

    private var progressTimerController: ProgressTimerController? = null
    private var remainingTime: Long = 0
    private var activeUntil: Long = 0

    override fun onBind(id: Long) {
        // Resetting before the lookups means a recycled holder whose lookup fails keeps no timer
        // or click action from its previous item.
        progressTimerController?.stop()
        progressTimerController = null
        view.setOnClickListener(null)
        iconView.hide()
        remainingTimeView.hide()
        val data = store.state.cardSpecialOffer.items.find { it.itemId == id } ?: return
        val card = store.state.shop.shopItems.shopCards[data.itemId] ?: return
        iconView.hide()
        // The icon only becomes visible once its image has loaded; with no icon it stays hidden.
        data.icon?.loadImageFromUIThread { iconView.setImageBitmap(it.data); iconView.show() }
        remainingTimeView.hide()
        // This is computed at bind time and again on attach. For example, activeUntil 90 s ahead
        // gives 90000 ms, which the countdown starts from.
        remainingTime = card.activeUntil - currentTimeMillis()
        activeUntil = card.activeUntil
        progressTimerController = ProgressTimerController({
            // Milliseconds become whole seconds before formatting, so 90500 ms shows as 90
            // seconds.
            remainingTimeView.text = timeUnitService.formatTime((it / 1000).toInt())
        })
        view.setOnClickListener {
            store.dispatch(CardSpecialOfferAction.SetCurrentItem(data.itemId))
            store.dispatch(CardSpecialOfferAction.ShowOnlyCurrentItem(true))
            store.dispatch(DialogActions.Show(DialogType.CARD_SPECIAL_OFFER))
            store.dispatch(CardSpecialOfferAction.SendLog(data.itemId, AndroidCardSpecialOfferAction.SHOW_FROM_ANNOUNCEMENTS))
        }
    }

    override fun onAttached() {
        // The controller is null when bind returned early, so then nothing starts and the time
        // label stays hidden.
        progressTimerController?.let {
            remainingTimeView.show()
            // Recomputing here makes a holder attached long after binding count from the current
            // moment, not from bind time.
            remainingTime = activeUntil - currentTimeMillis()
            it.startDown(remainingTime)
        }
    }

    override fun onDetached() {
        progressTimerController?.stop()
    }
}
