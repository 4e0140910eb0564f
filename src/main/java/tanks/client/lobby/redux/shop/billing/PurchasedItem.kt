/*
 * Records a purchased item's id, order string and currency, all mutable.
 */
package tanks.client.lobby.redux.shop.billing

data class PurchasedItem(
    var itemId: Long,
    var order: String,
    var currency: String
)
