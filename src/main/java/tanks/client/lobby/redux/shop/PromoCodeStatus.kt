/*
 * Promo code states set by promoCodeReducer; SendPromoCodeForActivate sets WAIT.
 */
package tanks.client.lobby.redux.shop

enum class PromoCodeStatus {
  NONE,
  VALID,
  INVALID,
  WAIT,
  NOT_ACTIVATED,
  ACTIVATED
}
