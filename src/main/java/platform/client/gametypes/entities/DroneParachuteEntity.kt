/*
 * Groups a cord texture, paint and parachute detail levels; only emissionColor can change after
 * construction.
 */
package platform.client.gametypes.entities

data class DroneParachuteEntity(
    val cordTexture: Long = 0L,
    val paint: Long = 0L,
    val parachute: List<LodLevelEntity> = emptyList(),
    var emissionColor: Int = 0
) : GameTypeEntity
