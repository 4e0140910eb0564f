/*
 * Holds a coloring value and an animated coloring value, both Longs defaulting to zero.
 */
package platform.client.gametypes.entities

data class ColoringEntity(
    val coloring: Long = 0L,
    val animatedColoring: Long = 0L
) : GameTypeEntity
