/*
 * Action for the paint fit of a garage item, built from the item's id.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.GameObjectAction

class GaragePaintFit(item: GarageItem) : GameObjectAction(item.id)
