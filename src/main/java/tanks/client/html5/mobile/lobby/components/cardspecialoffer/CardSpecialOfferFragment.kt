/*
 * Shows a special-offer shop card as a dialog for the item id that the store holds as the current
 * item, and keeps it in step with the store. The constructor's selector turns store state into
 * State, and onChange receives each new State. onViewCreated looks up the card and item, builds a
 * CommonShowcaseItem and wires the taps. Every way out goes through close(), which undoes that
 * setup and resets the offer state.
 */
package tanks.client.html5.mobile.lobby.components.cardspecialoffer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.minofen.redux.RState

import projects.tanks.multiplatform.commons.log.PurchaseSourceCategory
import projects.tanks.multiplatform.panel.model.shop.card.androidcardspecialoffer.AndroidCardSpecialOfferAction

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.shop.CommonShowcaseItem
import tanks.client.html5.mobile.lobby.components.shop.ShopItemsFragment
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.cardspecialoffer.CardSpecialOfferAction
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.shop.isActive

class CardSpecialOfferFragment : ConnectedFragment<CardSpecialOfferFragment.State>({ store, _ ->
    State(store.state.cardSpecialOffer.currentItemId, store.state.shop.isBillingProcessing)
}) {

    data class State(
            val currentItemId: Long?,
            val isBillingProcessing: Boolean
    ) : RState

    private val closeButton: ViewGroup by lazyView(R.id.close_button)
    private val showcase: ViewGroup by lazyView(R.id.showcase_button)

    private lateinit var showcaseItem: CommonShowcaseItem

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.shop_item_card_special_offer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If either lookup finds nothing, including when currentItemId is null, the method returns
        // early, so showcaseItem stays unset and no listener is attached.
        val card = store.state.shop.shopItems.shopCards[state.currentItemId] ?: return
        val item = store.state.shop.shopItems.items[state.currentItemId] ?: return
        val cc = store.state.cardSpecialOffer.cardView[state.currentItemId]

        showcaseItem = CommonShowcaseItem(view, card, item, cc)
                .also {
                    // onAttached here pairs with the onDetached call in close().
                    it.update()
                    it.onAttached()
                }

        view.setOnClickListener { close() }
        showcase.setOnClickListener {
            // When the card is not active, a tap on the showcase does nothing.
            if (card.isActive()) {
                store.dispatch(DialogActions.Hide)
                // The dialog is hidden first, then payment starts for a quantity of 1 with SHOP as
                // the source.
                ShopItemsFragment.initPayment(store, item, 1, PurchaseSourceCategory.SHOP)
                store.dispatch(CardSpecialOfferAction.SendLog(item.id, AndroidCardSpecialOfferAction.TRY_TO_BUY))
            }
        }

        closeButton.setOnClickListener { close() }
    }

    override fun onChange(state: State, oldState: State?) {
        // The dialog closes only when billing processing goes from true to false. On the first
        // call oldState is null, so nothing closes; a change from false to true keeps the dialog
        // open.
        if (oldState?.isBillingProcessing == true && !state.isBillingProcessing) close()
    }

    private fun close() {
        showcaseItem.onDetached()
        store.dispatch(DialogActions.Hide)
        store.dispatch(CardSpecialOfferAction.SetCurrentItemShowed)
        // Clearing the id comes last, after the item is marked as shown.
        store.dispatch(CardSpecialOfferAction.SetCurrentItem(null))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
