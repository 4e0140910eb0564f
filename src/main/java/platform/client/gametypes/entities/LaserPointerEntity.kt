/*
 * Immutable GameTypeEntity of laser pointer settings.
 */
package platform.client.gametypes.entities

/**
 * Blue and green colours may be null; red cannot.
 */
data class LaserPointerEntity(
    val laserPointerBlueColor: String? = null,
    val laserPointerGreenColor: String? = null,
    val laserPointerRedColor: String = "",
    val locallyVisible: Boolean = false,
    val fadeInTimeMs: Int = 0,
) : GameTypeEntity
