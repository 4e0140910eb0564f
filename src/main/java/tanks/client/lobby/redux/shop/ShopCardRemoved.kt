/*
 * Shop action that identifies the removed card only by its itemId.
 */
package tanks.client.lobby.redux.shop

data class ShopCardRemoved(val itemId: Long) : ShopAction
