/*
 * Describes vertical auto-aim as an up angle and a down angle, each split into a number of rays.
 * The factories derive each ray count from its angle. One uses a fixed maximum density. The other
 * uses a density that drops as distance shrinks, so that neighbouring rays sit one MIN_TANK_SIZE
 * apart at that distance, capped by the maximum density.
 */
package alternativa.tanks.models.weapon.angles.verticals.autoaiming

import kotlin.math.atan
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

data class VerticalAutoAiming(

    val elevationAngleUp: Float,
    val numRaysUp: Int,
    val elevationAngleDown: Float,
    val numRaysDown: Int,
) {

    val maxAngle: Float
        get() = max(elevationAngleUp, elevationAngleDown)
    /**
     * Angular spacing between neighbouring rays. An angle of 0 gives 0 rays, so the matching step
     * is 0f / 0, which is NaN.
     */
    val angleStepUp: Float
        get() = elevationAngleUp / numRaysUp
    val angleStepDown: Float
        get() = elevationAngleDown / numRaysDown

    companion object {
        private const val MAXIMUM_RAYS_PER_RADIAN = 458.3662f
        private const val MIN_TANK_SIZE = 90f

        fun create(elevationAngleUp: Float, elevationAngleDown: Float) =
            VerticalAutoAiming(
                elevationAngleUp = elevationAngleUp, numRaysUp = getNumRays(elevationAngleUp),
                elevationAngleDown = elevationAngleDown, numRaysDown = getNumRays(elevationAngleDown)
            )

        /**
         * Use this overload when a full-damage distance is known; ray density then depends on it.
         */
        fun create(elevationAngleUp: Float, elevationAngleDown: Float, fullDamageDistance: Float) =
            VerticalAutoAiming(
                elevationAngleUp = elevationAngleUp, numRaysUp = getNumRays(elevationAngleUp, fullDamageDistance),
                elevationAngleDown = elevationAngleDown, numRaysDown = getNumRays(elevationAngleDown, fullDamageDistance)
            )

        /**
         * Rounds up so that any positive angle gets at least one ray.
         */
        private fun getNumRays(angle: Float): Int {
            return ceil(MAXIMUM_RAYS_PER_RADIAN * angle).toInt()
        }

        private fun getNumRays(angle: Float, distance: Float): Int {
            return ceil(calculateRaysPerRadian(distance) * angle).toInt()
        }

        /**
         * The spacing is the angle a MIN_TANK_SIZE-wide object subtends at the given distance. For
         * example, at distance 1000: 2 * atan(90 / 2000) ≈ 0.0899 rad, which gives about 11.12
         * rays per radian. An angle of 0.2 then yields ceil(2.22) = 3 rays. Distance 0 gives 2 *
         * atan(infinity) = π, or about 0.318 rays per radian.
         */
        private fun calculateRaysPerRadian(distance: Float): Float {
            return min(MAXIMUM_RAYS_PER_RADIAN, 1f / (2f * atan(MIN_TANK_SIZE / (2f * distance))))
        }
    }
}
