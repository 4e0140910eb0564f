/*
 * Shop action with no data; being an object, every dispatch uses the one shared instance.
 */
package tanks.client.lobby.redux.shop

object ResetShopAnalytics : ShopAction
