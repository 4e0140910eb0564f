/*
 * Holds one parsed spawn point; direction is the map's rotation value.
 */
package alternativa.tanks.battle.map

import alternativa.math.Vector3

data class SpawnPoint(
        val type: SpawnPointType,
        val position: Vector3,
        val direction: Float
)
