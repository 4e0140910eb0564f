/*
 * Price after all discounts, plus two percentage discounts that default to zero.
 */
package tanks.client.lobby.redux.shop

data class DiscountItem(
    val priceWithAllDiscount: Double,
    val discountInPercent: Int = 0,
    val discountPaymentModeInPercent: Int = 0
)
