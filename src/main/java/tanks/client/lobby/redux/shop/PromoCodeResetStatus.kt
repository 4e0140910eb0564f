/*
 * Shop action; promoCodeReducer returns the status to NONE but keeps the code.
 */
package tanks.client.lobby.redux.shop

object PromoCodeResetStatus : ShopAction
