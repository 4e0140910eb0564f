/*
 * Immutable snapshot of the first-purchase bonus UI state, with a derived flag for whether the
 * coin banner's seven-day window has passed.
 */
package tanks.client.lobby.redux.first_purchase_bonus

import alternativa.types.currentTimeMillis
import java.util.concurrent.TimeUnit

data class FirstPurchaseBonusState(
    val isEnabled: Boolean = false,
    val coinBannerShowed: Boolean = false,
    val coinBannerFirstShowedTime: Long = 0,
    val coinPurchased: Boolean = false,
    val needToShowRewardsDialog: Boolean = false
) {
    /**
     * Recomputed against the clock on each read. If the banner was shown at T, this turns true
     * once now exceeds T + 604,800,000 ms; with the default of 0 it is true at once.
     */
    val coinBannerShowTimeExpired: Boolean
        get() = coinBannerFirstShowedTime + TimeUnit.DAYS.toMillis(7) < currentTimeMillis()
}
