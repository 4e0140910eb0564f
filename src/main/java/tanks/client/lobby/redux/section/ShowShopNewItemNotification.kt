/*
 * Data-less singleton action that signals a new-item notification in the shop.
 */
package tanks.client.lobby.redux.section

import com.minofen.redux.Action

object ShowShopNewItemNotification : Action
