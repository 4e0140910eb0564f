/*
 * Shop action; promoCodeReducer sets the status to ACTIVATED and keeps the code.
 */
package tanks.client.lobby.redux.shop

object PromoCodeActivated : ShopAction
