/*
 * Stateless action; homeReducer answers it by setting shopNewItemNotification to false.
 */
package tanks.client.lobby.redux.section

import com.minofen.redux.Action

object HideShopNewItemNotification : Action
