/*
 * Shop action; promoCodeReducer stores its code and sets the status to INVALID.
 */
package tanks.client.lobby.redux.shop

data class PromoCodeInvalid(val code: String) : ShopAction
