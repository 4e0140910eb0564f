/*
 * Action carrying the garage item object to remove from the depot.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

data class GarageRemoveItemFromDepot(
    val item: GarageItemObject
) : Action
