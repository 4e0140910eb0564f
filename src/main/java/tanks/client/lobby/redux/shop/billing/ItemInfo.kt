/*
 * Pairs an item id with its price in micros, currency and optional store SkuDetails.
 */
package tanks.client.lobby.redux.shop.billing

import com.android.billingclient.api.SkuDetails

data class ItemInfo(
    val itemId: Long,
    val priceInMicros: Long,
    val currency: String,
    val skuFromStore: SkuDetails? = null
)
