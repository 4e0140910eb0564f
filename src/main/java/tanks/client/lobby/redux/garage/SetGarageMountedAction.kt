/*
 * Action carrying a set of garage items; no data-class equality or copy is generated.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

class SetGarageMountedAction(val items: Set<GarageItemObject>) : Action
