/*
 * Computes one hover engine's thrust each physics step. A ray cast from the engine's world
 * position against its thrust direction measures the surface distance, which is compared with the
 * optimal distance. A tilt-stabilizing term is then subtracted, and a regulator turns the result
 * into a thrust ratio. A steering factor scales that ratio down by engine position and fades out
 * as the hull tilts. The companion scratch vectors are shared by every engine, so calculateThrust
 * calls must not overlap.
 */
package alternativa.tanks.battle.objects.tank.chassis.hover_chassis

import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.math.mapValue
import alternativa.physics.Regulator
import alternativa.physics.collision.CollisionDetector
import alternativa.physics.collision.types.RayHit

class HoverEngine(
        val position: Vector3,
        val thrustDirection: Vector3,
        private val ratedThrust: Float,
        private val params: HoverChassisParams,
        private val collisionDetector: CollisionDetector
) {

    /**
     * Built from the integral and differential factors; its control action is added to 1 to give
     * the thrust ratio.
     */
    private val thrustRegulator: Regulator
    /**
     * Ray length, and the distance reported on a miss: three times the optimal distance, e.g. 150
     * for 50.
     */
    val maxDistance: Float

    /**
     * rayHit, positionWorld and thrustDirectionWorld are refreshed by each calculateThrust and can
     * be read after it.
     */
    val rayHit = RayHit()
    val positionWorld = Vector3()
    val thrustDirectionWorld = Vector3()
    private val raycastDirectionWorld = Vector3()

    var thrust: Float = 0.toFloat()
        private set
    var thrustScale: Float = 0.toFloat()
        private set

    // Force along the thrust direction in local coordinates.
    val force: Vector3
        get() = thrustDirection.clone().scale(thrust)

    init {
        thrustRegulator = Regulator(1f,
                params.enginesIntegralFactor,
                params.enginesDifferentialFactor,
                1f
        )

        maxDistance = MAX_DISTANCE_FACTOR * params.optimalSurfaceDistance
    }

    fun calculateThrust(normalizedControl: HoverChassisNormalizedControlState, localMatrix: Matrix4, dt: Float) {
        // World up direction in tank local coordinates.
        localMatrix.transformVectorInverseOrtho(Vector3.Z_AXIS, localUp)
        // Horizontal part of that up vector, which the stabilization term uses to see which way
        // the hull leans.
        localUpXY.init(localUp.x, localUp.y)

        val distance = getDistanceToSurface(localMatrix)
        val distanceToSurfaceDifference = getDistanceToStaticDifference(distance)
        val stabilizationDifference = getStabilizationDifference()
        // Subtracting lowers the error for engines lying where localUpXY points and raises it for
        // those opposite.
        val difference = distanceToSurfaceDifference - stabilizationDifference
        val controlAction = thrustRegulator.getControlAction(difference, dt)
        // An action of -1 or less gives no thrust, and 0 or more gives full thrust; e.g. -0.3
        // gives 0.7.
        val thrustRatio = (1f + controlAction).coerceIn(0f, 1f)
        val tiltScale = getTiltThrustScale(normalizedControl)

        thrustScale = tiltScale * thrustRatio
        // thrustScale keeps the unclamped product, while thrust clamps it again to 0..1.
        thrust = ratedThrust * thrustScale.coerceIn(0f, 1f)
    }

    private fun getTiltThrustScale(normalizedControl: HoverChassisNormalizedControlState): Float {
        // A zero-length hit normal gives no thrust this step, whatever the regulator says.
        if (rayHit.normal.length() == 0f) {
            return 0f
        }

        val tiltAngle = (Math.acos(localUp.cos(Vector3.UP).toDouble())).toFloat()
        // 1 when level, falling to 0 at tiltMoveMaxAngle, so the steering factor weakens as the
        // hull tilts.
        val tiltMoveScale = mapValue(tiltAngle, 0f, params.tiltMoveMaxAngle, 1f, 0f)
        // Axis perpendicular to the user control direction and the engine position.
        val direction = directionCross.init(
                normalizedControl.forward,
                -normalizedControl.right
        ).cross(position)
        val lengthSquared = direction.x * direction.x + direction.y * direction.y + direction.z * direction.z
        // A zero cross product has all components zero, so direction becomes (1, 0, 0) and the
        // scale is 1, as with no steering input.
        if (lengthSquared == 0f) {
            direction.x = 1f
        } else {
            val inverseLength = 1f / Math.sqrt(lengthSquared.toDouble()).toFloat()
            direction.x = direction.x * inverseLength
            direction.y = direction.y * inverseLength
            direction.z = direction.z * inverseLength
        }

        // Only z counts: e.g. z 1, tiltMoveScale 1 and params.tiltMoveScale 0.5 give 0.5; a
        // negative z exceeds 1 and is clamped back.
        val directionScale = 1f - direction.z * tiltMoveScale * params.tiltMoveScale

        return directionScale.coerceIn(0f, 1f)
    }

    private fun getDistanceToStaticDifference(actualDistance: Float): Float {
        // 1 at zero distance, 0 at optimal, negative beyond; e.g. optimal 50 and distance 75 give
        // -0.5.
        return 1f - actualDistance / params.optimalSurfaceDistance
    }

    private fun getStabilizationDifference(): Float {
        var tiltAngle = (Math.acos(localUp.cos(Vector3.UP).toDouble())).toFloat()

        // Past the limit the angle is zeroed, so the stabilization term drops to 0 instead of
        // growing.
        if (tiltAngle > params.tiltStabilityMaxAngle) {
            tiltAngle = 0f
        }

        val angleRatio = mapValue(tiltAngle, 0f, params.tiltStabilityMaxAngle, 0f, 1f)
        // Direction where the tank is falling.
        val direction = if (localUpXY.length() == 0f) 0f else localUpXY.cos(position)

        return direction * angleRatio * params.tiltStabilityScale
    }

    private fun getDistanceToSurface(localMatrix: Matrix4): Float {
        rayHit.clear()

        localMatrix.transformVector(thrustDirection, thrustDirectionWorld)
        // Full affine transform including the translation column, unlike the direction transform
        // above.
        positionWorld.x = localMatrix.m00 * position.x + localMatrix.m01 * position.y +
                localMatrix.m02 * position.z + localMatrix.m03
        positionWorld.y = localMatrix.m10 * position.x + localMatrix.m11 * position.y +
                localMatrix.m12 * position.z + localMatrix.m13
        positionWorld.z = localMatrix.m20 * position.x + localMatrix.m21 * position.y +
                localMatrix.m22 * position.z + localMatrix.m23

        // The ray runs opposite the thrust, toward the surface the engine pushes against.
        raycastDirectionWorld.init(thrustDirectionWorld).reverse()

        val hasRayHit = collisionDetector.raycastStatic(
                positionWorld,
                raycastDirectionWorld,
                maxDistance,
                16, rayHit
        )

        return if (hasRayHit) {
            rayHit.position.distance(positionWorld)
        } else {
            // A miss makes the distance error 1 - 3 = -2, pushing the regulator toward less
            // thrust.
            maxDistance
        }
    }

    companion object {
        /**
         * Overwritten at the start of calculateThrust before the helpers read them.
         */
        private val localUp = Vector3()
        private val localUpXY = Vector3()
        private val directionCross = Vector3()
        const val MAX_DISTANCE_FACTOR = 3f
    }
}
