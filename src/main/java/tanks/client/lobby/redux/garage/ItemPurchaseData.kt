/*
 * Holds a garage item's purchase terms: prices, discount, the currencies it is sold for and the
 * availability flags for currency, rank and premium; its getters derive the discount flag, the
 * currency to charge and whether buying is allowed.
 */
package tanks.client.lobby.redux.garage

import projects.tanks.multiplatform.commons.models.cash.GameCurrencyEnum

data class ItemPurchaseData(
    val isAvailable: Boolean = true,
    val nextIsBuyable: Boolean = true,
    val item: GarageItem? = null,
    val amount: Int = 1,
    val priceWithoutDiscount: Int,
    val priceWithDiscount: Int,
    val discountInPercent: Int,

    val isSellingForCrystals: Boolean,
    val isSellingForCoins: Boolean,

    val isAvailableByCrystals: Boolean,
    val isAvailableByCoins: Boolean,

    val isAvailableByRank: Boolean,
    val minRank: Int = 0,

    val isAvailableByPremium: Boolean
) {
    fun isDiscounted() = discountInPercent > 0

    /**
     * Coins win when both selling flags are set, and CRY is the fallback when neither is.
     */
    val currency: GameCurrencyEnum get() =
        if (this.isSellingForCoins) GameCurrencyEnum.COIN
        else if (this.isSellingForCrystals) GameCurrencyEnum.CRY
        else GameCurrencyEnum.CRY

    /**
     * Being able to afford the item in either currency is enough, so crystals true with coins
     * false still passes.
     */
    val canBuy: Boolean
        get() = this.isAvailable && (this.isAvailableByCrystals || this.isAvailableByCoins) && this.isAvailableByRank && this.isAvailableByPremium
}
