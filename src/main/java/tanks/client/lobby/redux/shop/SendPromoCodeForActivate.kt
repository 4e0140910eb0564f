/*
 * Shop action carrying the code string exactly as given, with no check on its content.
 */
package tanks.client.lobby.redux.shop

data class SendPromoCodeForActivate(
        val code: String
) : ShopAction
