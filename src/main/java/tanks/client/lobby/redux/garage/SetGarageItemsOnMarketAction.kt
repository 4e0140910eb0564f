/*
 * Action carrying a set of garage items; plain class, so instances never compare equal.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

class SetGarageItemsOnMarketAction(val items: Set<GarageItemObject>) : Action
