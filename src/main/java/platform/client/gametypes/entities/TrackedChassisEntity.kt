/*
 * Carries a single Float damping value for a tracked chassis, defaulting to zero.
 */
package platform.client.gametypes.entities

data class TrackedChassisEntity(
    val damping: Float = 0f
) : GameTypeEntity
