/*
 * Turns shop items into display text by looking up names, prices and amounts in ShopItems and
 * Categories. Numbers are grouped in threes, separated by spaces. A price first goes through the
 * discount lookup, then rounding that depends on the currency, then the grouping helpers.
 */
package tanks.client.lobby.redux.shop

import alternativa.osgi.service.locale.LocalizationService
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.ceil
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import tanks.client.html5.lobby.redux.R

/**
 * PAINTS and KITS use getValue, which throws if the id has no name entry. OTHERS and the remaining
 * categories fall back to the card name, then the category name, and finally the enum name.
 */
fun displayName(itemType: ShopCategoryEnum, shopItem: ShopItem,
                shopCategories: Categories, state: ShopItems): String {
    return when (itemType) {
        ShopCategoryEnum.PAINTS -> state.shopItemName.getValue(shopItem.id).name
        ShopCategoryEnum.KITS -> state.shopItemName.getValue(shopItem.id).name
        ShopCategoryEnum.OTHERS -> state.shopItemName[shopItem.id]?.name ?: itemType.name
        else -> {
            if (state.shopCards[shopItem.id] != null) {
                state.shopCards.getValue(shopItem.id).name
            } else {
                shopCategories.categories[shopItem.categoryId]?.name ?: itemType.name
            }
        }
    }
}

fun displayPrice(shopItem: ShopItem, state: ShopItems, localizationService: LocalizationService): String {

    if (shopItem.price == 0.0) {
        return localizationService.getText(R.string.SHOP_FREE)
    }

    // check discounts
    val withAllDiscount = state.discountItems[shopItem.id]?.priceWithAllDiscount

    // A discounted price, when present, replaces the list price. An item sold for coins or
    // crystals shows no currency text, though its rounding still follows currencyName.
    var displayPrice = withAllDiscount ?: shopItem.price
    val currencyString = if (shopItem.isSellingForCoin || shopItem.isSellingForCrystal) ""
    else shopItem.currencyName
    var displayPriceHelper = "${displayPrice.toFormattedString(shopItem.roundingPrecision, shopItem.currencyName)} ${currencyString.getLocalizedCurrency()}"
    return displayPriceHelper
}

fun String.getLocalizedCurrency(): String {
    return when (this.uppercase()) {
        "CNY" -> "元"
        else -> this
    }
}

/**
 * Coin and crystal amounts come from their packages through getValue, which throws for an unknown
 * id. A crystal count of zero or less shows as empty text, and a category without its own case
 * gives an empty string.
 */
fun displayAmount(itemType: ShopCategoryEnum, shopItem: ShopItem, state: ShopItems): String {
    return when (itemType) {
        ShopCategoryEnum.COINS -> state.coinPackage.getValue(shopItem.id).amount.toFormattedString()
        ShopCategoryEnum.CRYSTALS ->
            if (state.crystalKitPackage.getValue(shopItem.id).crystals > 0)
                state.crystalKitPackage.getValue(shopItem.id).crystals.toFormattedString()
            else ""
        ShopCategoryEnum.LOOT_BOXES -> state.shopItemName[shopItem.id]?.name ?: itemType.name
        ShopCategoryEnum.EVENT_BOXES -> state.shopItemName[shopItem.id]?.name ?: itemType.name
        ShopCategoryEnum.GOLD_BOXES -> state.shopItemName[shopItem.id]?.name ?: itemType.name
        ShopCategoryEnum.PREMIUM -> state.shopItemName[shopItem.id]?.name ?: itemType.name
        ShopCategoryEnum.TANKCOIN_BOXES -> state.shopItemName[shopItem.id]?.name ?: itemType.name
        ShopCategoryEnum.TEMPORARY -> state.shopItemName[shopItem.id]?.name ?: itemType.name
        ShopCategoryEnum.STARS -> state.shopItemName[shopItem.id]?.name ?: itemType.name
        else -> ""
    }
}

fun Int.toFormattedString():String {
    return this.toString().toFormattedNumber()
}

fun Double.toFormattedString(roundingPrecision: Int, currencyName: String):String {
    if (currencyName == "CRY" || currencyName == "COIN") {
        // Crystal and coin amounts round up to a whole number, so 12.2 becomes 13.
        var str = ceil(this).toInt().toString()
        return str.format()
    }
    // BigDecimal keeps the exact binary value of the double, which is then rounded half down to
    // roundingPrecision digits; for example, 4.5 at precision 0 gives 4.
    val s = BigDecimal(this)
        .setScale(roundingPrecision, RoundingMode.HALF_DOWN)
        .toString()
    return s.toFormattedNumber()
}

/**
 * Only the whole part is grouped, so "1234.50" becomes "1 234.50".
 */
fun String.toFormattedNumber(): String {
    if (this.contains(".")) {
        val dollar = this.substringBefore(".")
        val cent = this.substringAfter(".")
        return dollar.format() + "." + cent
    }
    return this.format()
}

/**
 * Groups from the right by reversing: "1234567" reversed is "7654321", which chunks to "765 432 1"
 * and reverses back to "1 234 567".
 */
fun String.format(): String = this.reversed().chunked(3).joinToString(" ").reversed()
