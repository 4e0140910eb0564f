/*
 * Action carrying the flag that droneStateReducer copies into DroneState.droneEquipped.
 */
package tanks.client.lobby.redux.drone

import com.minofen.redux.Action

class DroneSetEquipped(
        val equipped: Boolean
) : Action
