/*
 * Shop action requesting payment for an item with a token and currency.
 */
package tanks.client.lobby.redux.shop

class MakePayment(val tokenId: String, val itemId: Long, val currency: String): ShopAction
