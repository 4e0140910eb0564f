/*
 * Shop action that identifies the sold card only by its itemId.
 */
package tanks.client.lobby.redux.shop

data class ShopCardSold(val itemId: Long) : ShopAction
