/*
 * Shop action that pairs an item id with a shop item.
 */
package tanks.client.lobby.redux.shop

data class InitPaymentModeAsShopItem(
        
        val itemId: Long,
        val shopItem: ShopItem
) : ShopAction
