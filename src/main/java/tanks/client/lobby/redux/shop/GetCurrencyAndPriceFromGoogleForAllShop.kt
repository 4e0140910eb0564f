/*
 * Thunk that requests prices for every shop item id, then dispatches ApplyInitShop through the
 * callback.
 */
package tanks.client.lobby.redux.shop

import tanks.client.lobby.redux.Thunk

class GetCurrencyAndPriceFromGoogleForAllShop : Thunk<Unit>({ store ->
  val set = store.state.shop.shopItems.items.keys
  store.dispatch(InitPriceForShopItems(set, {store.dispatch(ApplyInitShop)}))
})
