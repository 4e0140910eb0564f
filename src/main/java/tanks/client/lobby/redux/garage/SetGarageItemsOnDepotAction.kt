/*
 * Action carrying a set of garage items; plain class, so equality is by identity.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

class SetGarageItemsOnDepotAction(val items: Set<GarageItemObject>) : Action
