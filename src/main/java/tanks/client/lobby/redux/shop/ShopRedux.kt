/*
 * Reduces the shop slice of a Redux-style store. shopReducer takes any action and the current Shop
 * and returns a new Shop built with copy; an unrecognised action returns the same instance.
 * Generic ShopAction and ShowcaseReloadAction values are handed to sub-reducers. Navigating to the
 * shop screen records the category and the item ids that ShowPaymentWindow later passes to
 * LoadShop. updatePrice merges store prices into a single item.
 */
package tanks.client.lobby.redux.shop

import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

fun shopReducer(action: Any, shop: Shop): Shop {
    // Kotlin's when takes the first matching branch, so the specific action types above are
    // matched before the generic ShopAction branch. That branch runs all three sub-reducers on the
    // same action.
    return when (action) {
        is ApplyInitShop -> shop.copy(isLoaded = true)
        is SelectItem -> shop.copy(selectedItemId = action.selectedItemId)
        is UpdatePriceItem -> updatePrice(shop, action)
        is CreatedBillingManager -> shop.copy(isBillingAvailable = true, billingManager = action.billingManager)
        is StartPaymentProcessing -> shop.copy(isPaymentProcessing = true)
        is FinishPaymentProcessing ->
            shop.copy(
                isPaymentProcessing = false,
                shopAnalytics = ShopAnalytics(false, true))
        is StartBillingProcessing -> shop.copy(isBillingProcessing = true)
        is FinishBillingProcessing -> shop.copy(isBillingProcessing = false)
        is UnLoadShop -> shop.copy(isLoaded = false)
        is BillingUnavailable ->
            shop.copy(
                isBillingAvailable = false
            )
        is ChooseItemForPurchaseConfirmation -> shop.copy(itemForPurchase = action.item)
        is ClearItemForPurchaseConfirmation -> shop.copy(itemForPurchase = null)
        is ShopAction -> shop.copy(
            shopItems = shopItemsReducer(action, shop.shopItems),
            shopCategories = shopCategoriesReducer(action, shop.shopCategories),
            promoCode = promoCodeReducer(action, shop.promoCode)
        )
        is ShowcaseReloadAction -> shop.copy(
            showcaseReload = ShowcaseReloadActions.showcaseReloadReducer(action, shop.showcaseReload)
        )
        is NavigationActions.GoTo -> {
            // Compares exact classes, so only a screen whose class is NavigationRoot.Shop itself
            // changes state. A missing garageItem sets initGarageItemId to null.
            when (action.screen::class) {
                NavigationRoot.Shop::class -> {
                    (action.screen as NavigationRoot.Shop).run {
                        shop.copy(
                            shopCategories = shop.shopCategories.copy(
                                selectedCategoryType = shopCategory
                            ),
                            initShopItemId = shopItemObjectId,
                            initGarageItemId = garageItem?.id
                        )
                    }
                }
                else -> shop
            }
        }
        is InitiatePurchaseFlow -> {
            shop.copy(shopAnalytics = shop.shopAnalytics.copy(paymentWasInitiated = true))
        }
        is ResetShopAnalytics -> shop.copy(shopAnalytics = ShopAnalytics())
        else -> shop
    }
}

fun updatePrice(shop: Shop, updatePriceAction: UpdatePriceItem): Shop {
    // An id that is not in the item map leaves the shop unchanged. Otherwise the item is rebuilt
    // and put back under the same key, replacing the old entry.
    val shopItem = shop.shopItems.items[updatePriceAction.itemId] ?: return shop
    // Tankoin prices are not overridden by store prices
    if (shopItem.currencyName == "Tankoin") {
        return shop
    }
    val item = shopItem.copy(
            price = updatePriceAction.price,
            currencyName = updatePriceAction.currencyName,
            skuFromStore = updatePriceAction.skuFromStore
    )
    return shop.copy(
            shopItems = shop.shopItems.copy(items =
                shop.shopItems.items.plus(updatePriceAction.itemId to item)
            )
    )
}
