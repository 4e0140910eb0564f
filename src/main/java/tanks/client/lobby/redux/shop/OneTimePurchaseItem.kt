/*
 * Per-item purchase flags: whether a buy was attempted and whether quantity is restricted.
 */
package tanks.client.lobby.redux.shop

data class OneTimePurchaseItem(
        val isTriedToBuy: Boolean,
        val quantityRestriction: Boolean = false
)
