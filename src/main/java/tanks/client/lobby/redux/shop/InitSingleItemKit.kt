/*
 * Shop action pairing an item id with its SingleItemKit data.
 */
package tanks.client.lobby.redux.shop

data class InitSingleItemKit(val itemId: Long, val singleItemKit: SingleItemKit) : ShopAction
