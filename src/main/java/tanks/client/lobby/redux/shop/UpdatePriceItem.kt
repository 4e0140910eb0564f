/*
 * Shop action carrying an item's store price, currency name and optional store SKU.
 */
package tanks.client.lobby.redux.shop

data class UpdatePriceItem(val itemId: Long,
                           val price: Double,
                           val currencyName: String,
                           val skuFromStore: Any?) : ShopAction
