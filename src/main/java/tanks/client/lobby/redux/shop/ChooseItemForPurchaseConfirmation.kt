/*
 * Shop action naming one item to confirm; as a data class, it compares by that item.
 */
package tanks.client.lobby.redux.shop

data class ChooseItemForPurchaseConfirmation(val item: ShopItem) : ShopAction
