/*
 * Pairs a promo code status with the last code sent, validated or rejected.
 */
package tanks.client.lobby.redux.shop

data class PromoCode(
  val promoCodeStatus: PromoCodeStatus = PromoCodeStatus.NONE,
  val code: String = ""
)
