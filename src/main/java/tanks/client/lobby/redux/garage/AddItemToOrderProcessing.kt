/*
 * Redux action carrying an item id and a callback to run on success.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

internal data class AddItemToOrderProcessing(val itemId: Long, val onSuccess: () -> Unit) : Action
