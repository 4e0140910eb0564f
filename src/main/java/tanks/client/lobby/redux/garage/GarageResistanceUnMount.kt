/*
 * Action to unmount a resistance, with a server unmount requested by default.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

data class GarageResistanceUnMount(
    val resistance: GarageItem,
    val needServerUnmount: Boolean = true
) : Action
