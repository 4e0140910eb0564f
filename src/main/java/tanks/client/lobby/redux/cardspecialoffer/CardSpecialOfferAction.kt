/*
 * Holds the actions, thunks and reducer for a queue of special-offer cards shown in a dialog.
 * AddCardSpecialOffer checks that the shop card exists and is active, requests its price, then
 * dispatches the internal add that the reducer stores. ShowNextCardSpecialOffer takes the first
 * entry from the state's getItemsToShow, makes it current, opens the dialog and logs a show. When
 * there is nothing to show, or show-only-current mode is on, it clears the current item and turns
 * that mode off. The reducer also counts home-screen visits and tracks shown items and card views
 * by item id.
 */
package tanks.client.lobby.redux.cardspecialoffer

import com.minofen.redux.Action
import com.minofen.redux.Store

import kotlin.Unit

import projects.tanks.multiplatform.panel.model.shop.card.androidcardspecialoffer.AndroidCardSpecialOfferAction
import projects.tanks.multiplatform.panel.model.shop.card.layout.ShowcaseViewCC

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.shop.InitPriceForShopItems
import tanks.client.lobby.redux.shop.isActive

object CardSpecialOfferAction {
    /**
     * Does nothing if the item id is missing from the shop cards or the card is inactive; the
     * price request has an empty callback.
     */
    data class AddCardSpecialOffer(val cardData: CardSpecialOfferData) : Thunk<Unit>({ store: Store<TOState> ->
        val card = store.state.shop.shopItems.shopCards[cardData.itemId]
        if (card != null && card.isActive()) {
            store.dispatch(InitPriceForShopItems(listOf(cardData.itemId)) { })
            store.dispatch(AddCardSpecialOfferInternal(cardData))
        }
    })

    data class AddCardSpecialOfferInternal(val cardData: CardSpecialOfferData) : Action

    data class RemoveCardSpecialOffer(val itemId: Long) : Action

    data class ShowOnlyCurrentItem(val enable: Boolean = false) : Action

    object ShowNextCardSpecialOffer : Thunk<Unit>({ store: Store<TOState> ->
        showNextCard(store)
        Unit
    })

    private fun showNextCard(store: Store<TOState>) {
        // With show-only-current set, no next card is picked, and the mode is reset below, so the
        // next call proceeds normally.
        if (!store.state.cardSpecialOffer.isShowOnlyCurrentItem) {
            val itemsToShow = store.state.cardSpecialOffer.getItemsToShow(store)
            if (itemsToShow.isNotEmpty()) {
                val data = itemsToShow.first()
                store.dispatch(SetCurrentItem(data.itemId))
                store.dispatch(DialogActions.Show(DialogType.CARD_SPECIAL_OFFER))
                store.dispatch(SendLog(data.itemId, AndroidCardSpecialOfferAction.SHOW))
                // Returning here keeps the reset below from clearing the item just made current.
                return
            }
        }
        store.dispatch(SetCurrentItem(null))
        store.dispatch(ShowOnlyCurrentItem(false))
    }

    data class SetCurrentItem(val currentItemId: Long?) : Action

    object SetCurrentItemShowed : Action

    data class AddCardView(val itemId: Long, val view: ShowcaseViewCC) : Action

    data class SendLog(val cardId: Long, val action: AndroidCardSpecialOfferAction) : Action

    /**
     * JvmField exposes this as a plain static field to Java callers.
     */
    @JvmField
    val showCardsWatcher: ShowCardsWatcher = ShowCardsWatcher

    fun reduce(
            action: Any,
            state: CardSpecialOffer
    ): CardSpecialOffer {
        // Actions not matched below leave the input state unchanged.
        var result = state
        // Each add re-sorts the whole list by sortIndex, and a repeated itemId is appended, not
        // replaced. Removal drops every entry with that id and its card view.
        when (action) {
            is AddCardSpecialOfferInternal -> result = state.copy(
                    items = (state.items + action.cardData).sortedBy { it.sortIndex }
            )
            is RemoveCardSpecialOffer -> result = state.copy(
                    items = state.items.filter { it.itemId != action.itemId },
                    cardView = state.cardView.minus(action.itemId)
            )
            is SetCurrentItem -> result = state.copy(
                    currentItemId = action.currentItemId
            )
            is ShowOnlyCurrentItem -> result = state.copy(
                    isShowOnlyCurrentItem = action.enable
            )

            is NavigationActions.GoTo -> {
                // Only navigation to Lobby.Home counts, so a counter of 2 becomes 3.
                if (action.screen == NavigationRoot.Lobby.Home) {
                    result = state.copy(
                            homeScreenVisitCounter = state.homeScreenVisitCounter + 1
                    )
                }
            }

            is SetCurrentItemShowed -> {
                // With no current item, nothing is recorded and the state is returned as is.
                val currentItemId = state.currentItemId ?: return state
                result = state.copy(showedItems = state.showedItems + currentItemId)
            }

            is AddCardView -> {
                // Adding a pair to the map replaces any view already stored for that item id.
                result = state.copy(cardView = state.cardView + (action.itemId to action.view))
            }
        }
        return result
    }
}
