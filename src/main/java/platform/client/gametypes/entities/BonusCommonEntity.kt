/*
 * Holds a bonus's box model and drop zone values, both defaulting to 0L.
 */
package platform.client.gametypes.entities

data class BonusCommonEntity(
    val boxModel: Long = 0L,
    val dropZone: Long = 0L
) : GameTypeEntity
