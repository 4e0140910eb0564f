/*
 * Thunk that picks the shop category to open, selects it for both category and menu, then
 * dispatches a payment check.
 */
package tanks.client.lobby.redux.shop

import com.minofen.redux.Store
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.Thunk

class LoadingShop : Thunk<Unit>({ store: Store<TOState> ->
    val shop = store.state.shop

    /**
     * Stays NO_CATEGORY, meaning the featured view, unless a branch below replaces it.
     */
    var selectedCategory = ShopCategoryEnum.NO_CATEGORY

    val selectedCategoryType = shop.shopCategories.selectedCategoryType

    // Set in SelectCategory() & SelectMenuCategory()
    if (selectedCategoryType == ShopCategoryEnum.NO_CATEGORY) {
        // An item with no featureItems entry counts as featured, so CRYSTALS is chosen only when
        // the list is empty or every item is marked false.
        if (shop.shopItems.items.isEmpty() || shop.shopItems.items.none { shop.shopItems.featureItems[it.key]?.locatedInFeaturingCategory != false }) {
            // pick First category or CRYSTALS
            selectedCategory = ShopCategoryEnum.CRYSTALS
        } else {
            // pick FEATURED category
        }
    } else {
        // pick saved in SelectCategory() & SelectMenuCategory() category
        selectedCategory = selectedCategoryType
    }

    store.dispatch(SelectCategory(selectedCategory))
    store.dispatch(SelectMenuCategory(selectedCategory))

    // Проверяем платежи
    store.dispatch(CheckPayment())
})
