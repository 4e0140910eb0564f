/*
 * Shop action that pairs an item id with a one-time purchase item.
 */
package tanks.client.lobby.redux.shop

data class InitOneTimePurchaseItem(
        
        val itemId: Long,
        val oneTimePurchaseItem: OneTimePurchaseItem
) : ShopAction
