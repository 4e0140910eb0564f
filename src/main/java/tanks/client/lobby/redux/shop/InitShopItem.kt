/*
 * Shop action pairing an item id with its ShopItem data.
 */
package tanks.client.lobby.redux.shop

data class InitShopItem(val itemId: Long, val shopItem: ShopItem) : ShopAction
