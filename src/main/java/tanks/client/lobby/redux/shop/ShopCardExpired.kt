/*
 * Shop action that identifies the expired card only by its itemId.
 */
package tanks.client.lobby.redux.shop

data class ShopCardExpired(val itemId: Long) : ShopAction
