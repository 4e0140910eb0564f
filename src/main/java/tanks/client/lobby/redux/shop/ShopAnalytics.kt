/*
 * Two payment flags, both false by default, kept in Shop's state.
 */
package tanks.client.lobby.redux.shop

data class ShopAnalytics(
    val paymentWasInitiated: Boolean = false,
    val paymentWasProcessed: Boolean = false,
)
