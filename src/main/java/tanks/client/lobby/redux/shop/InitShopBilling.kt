/*
 * Thunk that resets shop analytics, then shows the payment window if the shop is not loaded, or
 * else selects the first category of the selected type.
 */
package tanks.client.lobby.redux.shop

import com.minofen.redux.Store
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.Thunk

object InitShopBilling : Thunk<Unit>(Thunk@{ store: Store<TOState> ->
    store.dispatch(ResetShopAnalytics)
    if (!store.state.shop.isLoaded) {
        store.dispatch(ShowPaymentWindow())
        return@Thunk
    }

    val shopCategories = store.state.shop.shopCategories

    val categoriesByType = shopCategories
            .categories
            .filterValues { category -> category.type == shopCategories.selectedCategoryType }

    val firstTab = categoriesByType.values.firstOrNull()

    /**
     * With no category of the selected type, NO_CATEGORY is selected for both the tab and the
     * menu.
     */
    val category = firstTab?.type ?: ShopCategoryEnum.NO_CATEGORY

    store.dispatch(SelectCategory(category))
    store.dispatch(SelectMenuCategory(category))
})
