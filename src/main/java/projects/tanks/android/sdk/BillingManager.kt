/*
 * Starts purchases and consumption, and delivers item prices and purchased items through lambda
 * callbacks instead of return values.
 */
package projects.tanks.android.sdk

public interface BillingManager {
    fun purchase(itemId: Long)
    fun consume(order: String)
    fun getItemsInfo(items: List<Long>, callback: (List<ItemInfo>) -> Unit)
    fun getPurchasedItems(callback: (PurchasedItem) -> Unit)
}
