/*
 * Singleton shop action with no data, matching ChooseItemForPurchaseConfirmation but carrying no
 * item.
 */
package tanks.client.lobby.redux.shop

object ClearItemForPurchaseConfirmation : ShopAction
