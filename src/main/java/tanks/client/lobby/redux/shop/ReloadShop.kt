/*
 * Thunk that reloads the shop by dispatching an unload followed by a load.
 */
package tanks.client.lobby.redux.shop

import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import tanks.client.lobby.redux.Thunk

class ReloadShop(category: ShopCategoryEnum = ShopCategoryEnum.NO_CATEGORY) : Thunk<Unit>(Thunk@{store->
    val state = store.state.shop
    /**
     * Skips the reload while a payment or billing flow is still in progress.
     */
    if (state.isPaymentProcessing || state.isBillingProcessing) {
        return@Thunk
    }
    store.dispatch(UnLoadShop())
    store.dispatch(LoadShop())
})
