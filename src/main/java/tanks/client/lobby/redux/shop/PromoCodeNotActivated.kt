/*
 * Shop action; promoCodeReducer sets NOT_ACTIVATED and leaves the stored code unchanged.
 */
package tanks.client.lobby.redux.shop

object PromoCodeNotActivated : ShopAction
