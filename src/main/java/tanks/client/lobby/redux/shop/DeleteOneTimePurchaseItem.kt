/*
 * Shop action naming, by id, a one-time purchase item to delete.
 */
package tanks.client.lobby.redux.shop

data class DeleteOneTimePurchaseItem(val shopItemId: Long) : ShopAction
