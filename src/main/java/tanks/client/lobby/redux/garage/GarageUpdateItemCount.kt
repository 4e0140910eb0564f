/*
 * Action that sets a garage item's count; GarageUpdateDepotItem dispatches it only when the item
 * is on the depot and count is positive.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

data class GarageUpdateItemCount(val item: GarageItem, val count: Int) : Action
