/*
 * Holds shop catalogue data as separate read-only maps keyed by Long identifiers, each starting
 * empty, so a partly filled value can be built with named arguments alone.
 */
package tanks.client.lobby.redux.shop

import projects.tanks.multiplatform.panel.model.shop.clientlayoutkit.KitBundleViewCC

/**
 * As a data class, it is changed through copy(), which replaces only the maps named in the call.
 * An id missing from a map just has no entry of that kind. restrictionByPayMode maps ids to other
 * Long ids, while compensationItems and groups map ids to Int values.
 */
data class ShopItems(
    val items: Map<Long, ShopItem> = emptyMap(),
    val discountItems: Map<Long, DiscountItem> = emptyMap(),
    val featureItems: Map<Long, FeatureItem> = emptyMap(),
    val specialKitPackage: Map<Long, SpecialKitPackage> = emptyMap(),
    val crystalKitPackage: Map<Long, CrystalKitPackage> = emptyMap(),
    val coinPackage: Map<Long, CashPackage> = emptyMap(),
    val itemViewType: Map<Long, ItemViewType> = emptyMap(),
    val shopItemName: Map<Long, ShopItemName> = emptyMap(),
    val kitPackage: Map<Long, KitPackage> = emptyMap(),
    val kitBanner: Map<Long, KitBundleViewCC> = emptyMap(),
    val paymentModeAsShopItem: Map<Long, ShopItem> = emptyMap(),
    val restrictionByPayMode: Map<Long, Long> = emptyMap(),
    val singleItemKit: Map<Long, SingleItemKit> = emptyMap(),
    val lootBoxAndPaint: Map<Long, LootBoxAndPain> = emptyMap(),
    val oneTimePurchaseItems: Map<Long, OneTimePurchaseItem> = emptyMap(),
    val compensationItems: Map<Long, Int> = emptyMap(),
    val additionalDescription: Map<Long, String> = emptyMap(),
    val shopCards: Map<Long, ShopCard> = emptyMap(),
    val groups: Map<Long, Int> = emptyMap(),
)
