/*
 * Holds showcase reload state. The defaults are the current time at construction, a zero price and
 * both flags false.
 */
package tanks.client.lobby.redux.shop

import java.util.Date

data class ShowcaseReload(
    val endTime: Date = Date(),
    val reloadPrice: Int = 0,
    val reloadInProgress: Boolean = false,
    val timerInProgress: Boolean = false
)
