/*
 * Holds the string resource ids for the purchase notifications in companion getters, so the
 * purchase model can look up the text through the localization service each time it is shown.
 */
package tanks.client.lobby.models.product

import tanks.client.html5.lobby.models.R

class ProductPurchaseLocalization {
    companion object {
        val notEnoughCrystalKey: Int
            get() = R.string.not_enough_crystal_notification

        val notEnoughCoinKey: Int
            get() = R.string.not_enough_coin_notification

        val purchaseFailedKey: Int
            get() = R.string.purchase_for_coin_error_notification

        val notEnoughShardsKey: Int
            get() = R.string.not_enough_shards_notification
    }
}
