/*
 * Reduces actions into a new Maps state, storing each added map info under its mapId; any other
 * action returns the state unchanged.
 */
package tanks.client.lobby.redux.battle.select

import com.minofen.redux.Action

import projects.tanks.multiplatform.battleselect.model.map.MapInfoCC

object MapsAction {

    fun reduce(action: Any, state: Maps): Maps {
        return when (action) {
            is AddMap -> {
                // Adding a mapId that is already present replaces its entry: {5→A} plus info with
                // mapId 5 gives {5→info}.
                state.copy(maps = state.maps + (action.info.mapId to action.info))
            }

            else -> state
        }
    }

    data class AddMap(val info: MapInfoCC) : Action
}
