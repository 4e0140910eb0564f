/*
 * Immutable value describing a kit's contents, with a localized duration label beside the raw
 * premium day count.
 */
package tanks.client.lobby.redux.shop

data class SpecialKitPackage
(
    val crystalsAmount: Int,
    val premiumDurationInDays: Int,
    val localizedDaysPremiumDuration: String,
    val everySupplyAmount: Int,
    val goldAmount: Int,
    val withAdditionalItem: Boolean,
    val itemsCount: Int,
    val additionalText: String? = null,
    val isXT: Boolean = false
)
