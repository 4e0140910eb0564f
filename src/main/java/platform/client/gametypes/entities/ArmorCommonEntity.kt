/*
 * Armor entity: three Long fields default to zero; lightingSFXEntity has no default.
 */
package platform.client.gametypes.entities

data class ArmorCommonEntity(
    val deadTankColoring: Long = 0,
    val deathSound: Long = 0,
    val criticalDeathSound: Long = 0,
    val lightingSFXEntity: LightingSFXEntity
) : GameTypeEntity
