/*
 * Shop action carrying one Category value to initialise.
 */
package tanks.client.lobby.redux.shop

data class InitCategory(val category: Category) : ShopAction
