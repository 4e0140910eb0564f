/*
 * Action holding an item id and a count; it carries data only.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

data class GarageAddItemToDepot(val itemId: Long, val count: Int) : Action
