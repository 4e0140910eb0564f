/*
 * Action carrying the flag that droneStateReducer copies into DroneState.droneActive.
 */
package tanks.client.lobby.redux.drone

import com.minofen.redux.Action

class DroneSetActive(
        val active: Boolean
) : Action
