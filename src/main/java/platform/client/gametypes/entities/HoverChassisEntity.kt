/*
 * Immutable GameTypeEntity of hover chassis tuning values, compared by value and changed through
 * copy.
 */
package platform.client.gametypes.entities

/**
 * Each parameter defaults to zero or false, so no-argument construction works.
 */
data class HoverChassisEntity(
    val tiltMoveMaxAngle: Float = 0f,
    val tiltMoveScale: Float = 0f,
    val tiltStabilityMaxAngle: Float = 0f,
    val tiltStabilityScale: Float = 0f,
    val maxControllableAngle: Float = 0f,
    val optimalSurfaceDistance: Float = 0f,
    val enginePosition: Float = 0f,
    val engineProportionalFactor: Float = 0f,
    val engineIntegralFactor: Float = 0f,
    val engineDifferentialFactor: Float = 0f,
    val moveCameraRelative: Boolean = false,
) : GameTypeEntity
