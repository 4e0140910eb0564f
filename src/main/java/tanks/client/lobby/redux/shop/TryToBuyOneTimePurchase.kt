package tanks.client.lobby.redux.shop

/**
 * Shop action naming the shop item by its id, and equal when the ids match.
 */
data class TryToBuyOneTimePurchase(val shopItemId: Long): ShopAction
