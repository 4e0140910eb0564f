/*
 * Reducer copying each drone action's flag into DroneState; any other action returns the same
 * state instance.
 */
@file:JvmName("DroneStateKt")

package tanks.client.lobby.redux.drone

fun droneStateReducer(action: Any, state: DroneState): DroneState = when(action) {
    is DroneSetEquipped -> state.copy(droneEquipped = action.equipped)
    is DroneSetActive -> state.copy(droneActive = action.active)
    else -> state
}
