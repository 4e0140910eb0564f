/*
 * Reducer that maps each promo code action to a copy of PromoCode, changing only the status or
 * both the status and the code.
 */
package tanks.client.lobby.redux.shop

fun promoCodeReducer(
  action: Any,
  promoCode: PromoCode
): PromoCode {
  var result = promoCode
  // Any other action, including other shop actions, matches no branch, so the incoming state is
  // returned unchanged.
  when (action) {
    is PromoCodeActivated -> result = result.copy(promoCodeStatus = PromoCodeStatus.ACTIVATED)
    is PromoCodeNotActivated -> result = result.copy(promoCodeStatus = PromoCodeStatus.NOT_ACTIVATED)
    is PromoCodeInvalid -> result = result.copy(promoCodeStatus = PromoCodeStatus.INVALID, code = action.code)
    is PromoCodeValid -> result = result.copy(promoCodeStatus = PromoCodeStatus.VALID, code = action.code)
    is SendPromoCodeForActivate -> result = result.copy(promoCodeStatus = PromoCodeStatus.WAIT, code = action.code)
    is PromoCodeResetStatus -> result = result.copy(promoCodeStatus = PromoCodeStatus.NONE)
  }
  return result
}
