/*
 * Thunk that dispatches the item's discount, first setting up a discount for the item's category
 * unless its feature entry hides it there.
 */
package tanks.client.lobby.redux.shop

import tanks.client.lobby.redux.Thunk

data class InitDiscountItem(
    val itemId      : Long,
    val discountItem: DiscountItem
) : Thunk<Unit>({ store ->
    val shopItems = store.state.shop.shopItems

    /**
     * A missing feature entry counts as not hidden, so category setup still runs.
     */
    if (shopItems.featureItems[itemId]?.hiddenInOriginalCategory != true) {
        shopItems.items[itemId]?.apply { store.dispatch(SetupDiscountCategoryByItem(categoryId)) }
    }

    store.dispatch(SetupDiscountItem(itemId,discountItem))

})
