/*
 * Decides when to open the card special offer dialog, based on how often the home screen was
 * visited. The object's watcher maps the store to the visit counter and passes it to onChange. Its
 * init block subscribes that watcher and starts it when the object is first used. onChange then
 * reads the dialog, tutorial, offer and shop state from the store and dispatches actions.
 */
package tanks.client.lobby.redux.cardspecialoffer

import alternativa.ServiceDelegate

import com.minofen.redux.RState
import com.minofen.redux.ReduxStateWatcher
import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.card.androidcardspecialoffer.AndroidCardSpecialOfferAction

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.shop.isActive

object ShowCardsWatcher {
    /**
     * With the value 2, a counter of 1 never brings up a new offer, while a counter of 2 or more
     * can.
     */
    const val HOME_SCREEN_VISITS_TO_SHOW = 2
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class, null)
    data class State(val homeScreenVisitCounter: Int): RState

    val stateWatcher = ReduxStateWatcher<State, TOState>(
            mapStoreToReactState = { store, selfState -> State(store.state.cardSpecialOffer.homeScreenVisitCounter)},
            onChange = ::onChange,
            store = gateway.store
    )

    init {
        gateway.store.subscribe(stateWatcher)
        stateWatcher.watch()
    }

    // Shows the next offer once the home screen was visited often enough, otherwise re-shows or clears the current one
    private fun onChange(newState: State, oldState: State?) {
        // While the offer dialog is already open, nothing is dispatched, so the same offer is not
        // shown or logged again.
        if (gateway.store.state.dialogState.current == DialogType.CARD_SPECIAL_OFFER) return
        val itemsToShow = gateway.store.state.cardSpecialOffer.getItemsToShow(gateway.store)

        if (!itemsToShow.isEmpty() && newState.homeScreenVisitCounter >= HOME_SCREEN_VISITS_TO_SHOW && !gateway.store.state.lobbyTutorialState.isTutorialInProgress()) {
            gateway.store.dispatch(CardSpecialOfferAction.ShowNextCardSpecialOffer)
            return
        }
        val currentItemId = gateway.store.state.cardSpecialOffer.currentItemId
        if (currentItemId != null) {
            val card = gateway.store.state.shop.shopItems.shopCards[currentItemId]

            // A missing or inactive card clears the current item instead of showing a dialog for
            // it.
            if (card != null && card.isActive()) {
                gateway.store.dispatch(DialogActions.Show(DialogType.CARD_SPECIAL_OFFER))
                gateway.store.dispatch(CardSpecialOfferAction.SendLog(currentItemId, AndroidCardSpecialOfferAction.SHOW))
            } else {
                gateway.dispatch(CardSpecialOfferAction.SetCurrentItem(null))
            }
        }
    }
}
