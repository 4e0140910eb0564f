/*
 * Thunk that asks the billing manager for store prices of the given item ids. It dispatches one
 * price update per returned item and then runs the optional callback.
 */
package tanks.client.lobby.redux.shop

import tanks.client.lobby.redux.Thunk

data class InitPriceForShopItems(
        
        val itemIdsString: Collection<Long>,
        
        val callback: (() -> Unit)? = null
) : Thunk<Unit>({ store ->
    val itemIds = itemIdsString
            .toSet()
            .mapNotNull { store.state.shop.shopItems.items[it] }
            .filter { it.isSellForReal() }
            .map { it.id }
    /**
     * Duplicate ids are removed, and only known items sold for real money are queried. Without a
     * billing manager, nothing is dispatched and the callback never runs.
     */
    store.state.shop.billingManager?.getItemsInfo(itemIds) {
        // Prices arrive in micros, so 2990000 becomes 2.99.
        it.forEach { item ->
            store.dispatch(UpdatePriceItem(
                    itemId = item.itemId,
                    price = item.priceInMicros / 1000000.0,
                    currencyName = item.currency,
                    skuFromStore = item.skuFromStore
            ))
        }
        callback?.invoke()
    }
}) {
    // The callback is left out of the text form
    override fun toString(): String = "InitPriceForShopItems(itemIdsString=$itemIdsString)"
}
