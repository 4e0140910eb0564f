/*
 * Pairs an id with a parent value, both Longs defaulting to zero.
 */
package platform.client.gametypes.entities

data class GameClassEntity(
    val parent: Long = 0L,
    val id: Long = 0L
) : GameTypeEntity
