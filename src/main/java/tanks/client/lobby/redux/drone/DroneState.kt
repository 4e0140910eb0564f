/*
 * Immutable drone flags for the lobby store; both start false.
 */
package tanks.client.lobby.redux.drone

data class DroneState(
        val droneEquipped: Boolean = false,
        val droneActive: Boolean = false
)
