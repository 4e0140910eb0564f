/*
 * Shop action pairing a Long item id with a DiscountItem; neither has a default value.
 */
package tanks.client.lobby.redux.shop

data class SetupDiscountItem(
        val itemId: Long,
        val discountItem: DiscountItem
) : ShopAction
