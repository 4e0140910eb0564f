/*
 * Dispatches LoadShop with the selected category and the initial shop and garage item ids that
 * shopReducer stored on navigation.
 */
package tanks.client.lobby.redux.shop

import tanks.client.lobby.redux.Thunk

class ShowPaymentWindow : Thunk<Unit>(
    { store ->
        val shopState = store.state.shop
        store.dispatch(LoadShop(shopState.shopCategories.selectedCategoryType, shopState.initShopItemId, shopState.initGarageItemId))
    })
