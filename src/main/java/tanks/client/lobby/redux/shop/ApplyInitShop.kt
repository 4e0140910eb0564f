/*
 * Declares a shop action with no data as a singleton, so every dispatch shares one instance.
 */
package tanks.client.lobby.redux.shop

object ApplyInitShop : ShopAction
