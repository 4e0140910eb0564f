package tanks.client.lobby.redux.shop

/**
 * Shop action pairing an item id with a DiscountItem, and equal when both match.
 */
data class UpdateDiscountItem(val itemId: Long, val discountItem: DiscountItem) : ShopAction
