/*
 * Immutable tuning values for the hover chassis: tilt limits and scales, target surface distance,
 * engine position and regulator factors, the camera-relative movement flag and the maximum
 * controllable angle.
 */
package alternativa.tanks.battle.objects.tank.chassis.hover_chassis

data class HoverChassisParams(
        val tiltMoveMaxAngle: Float,
        val tiltMoveScale: Float,
        val tiltStabilityMaxAngle: Float,
        val tiltStabilityScale: Float,
        val optimalSurfaceDistance: Float,
        val enginesPosition: Float,
        val enginesProportionalFactor: Float,
        val enginesIntegralFactor: Float,
        val enginesDifferentialFactor: Float,
        val isMoveCameraRelative: Boolean,
        val maxControllableAngle: Float
)
