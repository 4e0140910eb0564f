/*
 * Shop action carrying an item id that may be null as well as a Long.
 */
package tanks.client.lobby.redux.shop

data class SelectItem(
        val selectedItemId: Long?
) : ShopAction
