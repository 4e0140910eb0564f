/*
 * Holds one pickup sound value as a Long, zero unless given.
 */
package platform.client.gametypes.entities

data class BonusCommonSoundEntity(
    val pickupSound: Long = 0L
) : GameTypeEntity
