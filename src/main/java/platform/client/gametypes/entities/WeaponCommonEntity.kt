/*
 * Holds one Long value for a weapon's rotation sound, zero by default.
 */
package platform.client.gametypes.entities

data class WeaponCommonEntity(
        val rotationSound: Long = 0
) : GameTypeEntity
