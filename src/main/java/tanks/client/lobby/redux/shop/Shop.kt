/*
 * Holds the lobby shop's state as one immutable value that implements ShopState. Every field has a
 * default, so Shop() gives an unloaded, empty shop with billing marked unavailable.
 */
package tanks.client.lobby.redux.shop

import tanks.client.lobby.redux.shop.billing.BillingManager

data class Shop(
    override val shopCategories: Categories = Categories(),
    override val shopItems: ShopItems = ShopItems(),
    override val promoCode: PromoCode = PromoCode(),
    val showcaseReload: ShowcaseReload = ShowcaseReload(),
    val initShopItemId : Long? = null,
    val initGarageItemId: Long? = null,
    val selectedItemId : Long? = null,
    val isLoaded: Boolean = false,
    val itemForPurchase: ShopItem? = null,
    val isPaymentProcessing: Boolean = false,
    val isBillingProcessing: Boolean = false,
    val isBillingAvailable: Boolean = false,
    val billingManager: BillingManager? = null,
    val consumePurchaseTokens: List<String> = emptyList(),
    val shopAnalytics: ShopAnalytics = ShopAnalytics()
) : ShopState
