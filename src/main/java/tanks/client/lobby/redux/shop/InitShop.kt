/*
 * Thunk that asks for currency and prices for the whole shop, but only when shop state says
 * billing is available.
 */
package tanks.client.lobby.redux.shop

import com.minofen.redux.Store
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.Thunk

class InitShop : Thunk<Unit>({ store: Store<TOState> ->
    if (store.state.shop.isBillingAvailable) {
        store.dispatch(GetCurrencyAndPriceFromGoogleForAllShop())
    }
})
