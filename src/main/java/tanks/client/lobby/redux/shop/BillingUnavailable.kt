/*
 * Shop action with no data as a singleton; being dispatched is its whole signal.
 */
package tanks.client.lobby.redux.shop

object BillingUnavailable : ShopAction
