/*
 * Folds shop actions into an immutable ShopItems snapshot. Each recognised action returns a copy
 * with one or more id-keyed maps updated, and any other action returns the input unchanged. The
 * card helpers work out active or expired state from activeUntil and the sold flag.
 * getPseudoSortSmallCards orders card ids for layout, and getItemsWithGroup finds the ids that
 * share a group.
 */
package tanks.client.lobby.redux.shop

import alternativa.types.currentTimeMillis
import projects.tanks.multiplatform.panel.model.shop.cardtype.CardTypeEnum

/**
 * A card counts as expired when fewer than 1 ms remain, so activeUntil equal to now already
 * counts. For example, activeUntil=1000 and now=1000 gives 0 < 1, which is true. The 0 written by
 * ShopCardExpired is expired whenever the clock is positive.
 */
internal fun ShopCard.isExpired() = activeUntil - currentTimeMillis() < 1

/**
 * A card is active only when it is neither sold nor expired.
 */
internal fun ShopCard.isActive() = !sold && !isExpired()

/**
 * True only when the item is sold for neither coins nor crystals.
 */
internal fun ShopItem.isSellForReal() = !isSellingForCoin && !isSellingForCrystal

/**
 * Only getPseudoSortSmallCards reads these ids. There they decide which small card may be moved to
 * the adaptive group.
 */
val FREE_CARDS = setOf(920009628476L, 920009628477L)

/**
 * Map plus a pair replaces any entry with the same id, so a repeated Init action overwrites the
 * earlier value. Map minus a missing key leaves the map as it is.
 */
internal fun shopItemsReducer(action: Any, shopItems: ShopItems): ShopItems {
    return when (action) {
        is InitShopItem -> shopItems.copy(items = shopItems.items + (action.itemId to action.shopItem))
        is InitShopCard -> shopItems.copy(shopCards = shopItems.shopCards + (action.itemId to ShopCard(activeUntil = action.shopCard.activeUntil, goodInfo = action.goods, name = action.shopCard.name, sold = action.shopCard.sold, pinned = action.shopCard.pinned, type = action.shopCard.type, sortIndex = action.shopCard.sortIndex)))
        is InitShopCardDiscount -> {
            // getValue throws NoSuchElementException for an id that has no card yet. InitShopCard
            // must therefore come before the discount, view, sold and expired actions for that id.
            val shopCard = shopItems.shopCards.getValue(action.itemId).copy(discount = action.shopCardDiscount)
            shopItems.copy(shopCards = shopItems.shopCards + (action.itemId to shopCard))
        }
        is InitShopCardView -> {
            val shopCard = shopItems.shopCards.getValue(action.itemId).copy(view = action.shopCardView)
            shopItems.copy(shopCards = shopItems.shopCards + (action.itemId to shopCard))
        }
        is ShopCardSold -> {
            // Once sold is set, no branch here clears it, apart from replacing the whole card with
            // InitShopCard.
            val shopCard = shopItems.shopCards.getValue(action.itemId).copy(sold = true)
            shopItems.copy(shopCards = shopItems.shopCards + (action.itemId to shopCard))
        }
        is ShopCardExpired -> {
            // Setting activeUntil to 0 makes isExpired true, so the card drops out of isActive
            // while staying in the map.
            val shopCard = shopItems.shopCards.getValue(action.itemId).copy(activeUntil = 0L)
            shopItems.copy(shopCards = shopItems.shopCards + (action.itemId to shopCard))
        }
        is ShopCardRemoved -> {
            // Only items and shopCards lose the id. The discount, view and other per-id maps keep
            // their entries.
            shopItems.copy(
                items = shopItems.items - action.itemId,
                shopCards = shopItems.shopCards - action.itemId
            )
        }
        is SetupDiscountItem -> shopItems.copy(discountItems = shopItems.discountItems + (action.itemId to action.discountItem))
        is InitFeatureItem -> shopItems.copy(featureItems = shopItems.featureItems + (action.itemId to action.item))
        is InitSpecialKitPackage -> shopItems.copy(specialKitPackage = shopItems.specialKitPackage + (action.itemId to action.specialKitPackage))
        is InitItemViewType -> shopItems.copy(itemViewType = shopItems.itemViewType + (action.itemId to action.itemViewType))
        is InitCrystalKitPackage -> shopItems.copy(crystalKitPackage = shopItems.crystalKitPackage + (action.itemId to action.crystalKitPackage))
        is InitCoinPackage -> shopItems.copy(coinPackage = shopItems.coinPackage + (action.itemId to action.cashPackage))
        is InitShopItemName -> shopItems.copy(shopItemName = shopItems.shopItemName + (action.itemId to action.shopItemName))
        is InitKitPackage -> shopItems.copy(kitPackage = shopItems.kitPackage + (action.itemId to action.kitPackage))
        is InitPaymentModeAsShopItem -> shopItems.copy(paymentModeAsShopItem = shopItems.paymentModeAsShopItem + (action.itemId to action.shopItem))
        is InitRestrictionByPayMode -> shopItems.copy(restrictionByPayMode = shopItems.restrictionByPayMode + (action.itemId to action.paymenModeId))
        is InitSingleItemKit -> shopItems.copy(singleItemKit = shopItems.singleItemKit + (action.itemId to action.singleItemKit))
        is InitOneTimePurchaseItem -> shopItems.copy(oneTimePurchaseItems = shopItems.oneTimePurchaseItems + (action.itemId to action.oneTimePurchaseItem))
        is InitCompensation -> shopItems.copy(compensationItems = shopItems.compensationItems + (action.itemId to action.compensation))
        is UpdateDiscountItem -> shopItems.copy(discountItems = shopItems.discountItems + (action.itemId to action.discountItem))
        is RemoveDiscountItem -> shopItems.copy(discountItems = shopItems.discountItems - action.itemId)
        is InitAdditionalDescription -> shopItems.copy(additionalDescription = shopItems.additionalDescription + (action.itemId to action.description))
        is InitLootBoxAndPaint -> shopItems.copy(lootBoxAndPaint = shopItems.lootBoxAndPaint + (action.itemId to action.lootBoxAndPain))
        is InitKitBundle -> shopItems.copy(kitBanner = shopItems.kitBanner + (action.itemId to action.kitBanner))
        is TryToBuyOneTimePurchase -> {
            // The entry must already exist, or getValue throws. The item is only flagged as tried,
            // not removed.
            val item = shopItems.oneTimePurchaseItems.getValue(action.shopItemId)
            shopItems.copy(
                oneTimePurchaseItems = shopItems.oneTimePurchaseItems + (action.shopItemId to item.copy(isTriedToBuy = true))
            )
        }
        is DeleteOneTimePurchaseItem -> shopItems.copy(
            items = shopItems.items - action.shopItemId,
            featureItems = shopItems.featureItems - action.shopItemId,
            specialKitPackage = shopItems.specialKitPackage - action.shopItemId,
            kitPackage = shopItems.kitPackage - action.shopItemId,
            kitBanner = shopItems.kitBanner - action.shopItemId,
            groups = shopItems.groups - action.shopItemId
        )
        is RemoveItemsFromStore -> shopItems.copy(items = shopItems.items - action.itemToRemove.toSet())
        is InitGroup -> shopItems.copy(groups = shopItems.groups + (action.id to action.group))
        else -> shopItems
    }
}

// Сортирует идентификаторы карточек по последней цифре: сначала малые, затем адаптивные
fun getPseudoSortSmallCards(shopCards: Map<Long, ShopCard>): List<Long> {
    // Ids are sorted by the last character of their decimal string. For example, 15, 22 and 31
    // become 31, 22, 15. The sort is stable, so ids with the same last digit keep map iteration
    // order.
    val smallCards = shopCards
        .filter { (_, value) -> value.type == CardTypeEnum.SMALL }
        .keys
        .sortedBy { it.toString().last() }
    val largeCards = shopCards
        .filter { (_, value) -> value.type == CardTypeEnum.ADAPTIVE }
        .keys
        .sortedBy { it.toString().last() }

    // With small cards [a,b,c,d] where c is free, the result is [a,b,d], then the adaptive ids
    // with c merged in by last digit. With three or fewer small cards, nothing moves.
    if (smallCards.size > 3) {
        // move the first free card from the small cards to the adaptive ones
        val freeCard = smallCards.firstOrNull { it in FREE_CARDS} ?: return smallCards + largeCards
        // Keys are distinct, so the minus removes just that one id. The re-sort places it among
        // the adaptive cards by its last digit.
        return (smallCards - freeCard) + (largeCards + freeCard).sortedBy { it.toString().last() }
    }
    return smallCards + largeCards
}

fun ShopItems.getItemsWithGroup(groupedItemId: Long): List<Long> {
    // groups maps an item id to its group. An id with no group yields an empty list.
    val currentGroup = groups[groupedItemId] ?: return emptyList()
    // The result includes groupedItemId itself and follows the map's iteration order. Groups are
    // matched with ==.
    return groups.filterValues { it == currentGroup }.keys.toList()
}
