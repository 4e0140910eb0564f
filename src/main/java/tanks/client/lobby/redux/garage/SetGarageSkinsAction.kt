/*
 * Action carrying a set of skin items; data class, so equality follows set contents.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

data class SetGarageSkinsAction(val skins: Set<GarageItemObject>) : Action
