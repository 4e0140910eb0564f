/*
 * An action carrying the item to mount and whether the server must also mount it.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

class GarageItemMountedApply(
    val item: GarageItem,
    val needServerMount: Boolean
) : Action
