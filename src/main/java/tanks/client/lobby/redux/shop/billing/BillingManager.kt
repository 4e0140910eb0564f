/*
 * Billing operations: purchase, consume an order, and callback-based queries of item prices and
 * owned purchases.
 */
package tanks.client.lobby.redux.shop.billing

interface BillingManager {

    fun purchase(itemId: Long)

    fun consume(order: String)

    fun getItemsInfo(items: List<Long>, callback: (List<ItemInfo>) -> Unit)

    fun getPurchasedItems(callback: (PurchasedItem) -> Unit)
}
