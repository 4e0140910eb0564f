/*
 * Immutable holder of map info entries keyed by Long, empty by default.
 */
package tanks.client.lobby.redux.battle.select

import projects.tanks.multiplatform.battleselect.model.map.MapInfoCC

data class Maps(
    val maps: Map<Long, MapInfoCC> = mapOf(),
)
