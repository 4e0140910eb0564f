/*
 * Shop action pairing an item id with its ShopItemName data.
 */
package tanks.client.lobby.redux.shop

data class InitShopItemName(val itemId: Long, val shopItemName: ShopItemName) : ShopAction
