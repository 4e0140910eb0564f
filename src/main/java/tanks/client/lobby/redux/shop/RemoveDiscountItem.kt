/*
 * Shop action whose only data is one Long item id; two instances are equal when their ids match.
 */
package tanks.client.lobby.redux.shop

data class RemoveDiscountItem(
        val itemId: Long
) : ShopAction
