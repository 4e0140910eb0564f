/*
 * Thunk that marks billing as processing and asks the billing manager to buy the given item,
 * skipping both when the shop is disabled by country or billing is already processing.
 */
package tanks.client.lobby.redux.shop

import com.minofen.redux.Store
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.notification.NotificationByCountryHelpers

data class InitiatePurchaseFlow(
        val itemId: Long
) : Thunk<Unit>({ store: Store<TOState> ->
    if (!NotificationByCountryHelpers.disableShopByCountry(store)) {
        if (!store.state.shop.isBillingProcessing){
            store.dispatch(StartBillingProcessing())
            store.state.shop.billingManager?.purchase(itemId)
        }
    }
})
