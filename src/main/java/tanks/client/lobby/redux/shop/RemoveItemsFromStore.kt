/*
 * Shop action carrying a list of Long item ids, which may be empty or hold repeats.
 */
package tanks.client.lobby.redux.shop

data class RemoveItemsFromStore(
        val itemToRemove: List<Long>
) : ShopAction
