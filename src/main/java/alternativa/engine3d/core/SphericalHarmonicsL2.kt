package alternativa.engine3d.core

import alternativa.engine3d.gles.core.Color

/**
 * L2 spherical harmonics.
 *
 * This class only stores spherical harmonics coefficients: 9 per color channel, laid out as red, green, blue.
 */
class SphericalHarmonicsL2(
    val coefficients: FloatArray = FloatArray(COEFFICIENTS_COUNT)
) {

    /**
     * Overwrites this array in place; both arrays need at least COEFFICIENTS_COUNT entries.
     */
    fun copy(other: SphericalHarmonicsL2) {
        for (i in 0 until COEFFICIENTS_COUNT) {
            coefficients[i] = other.coefficients[i]
        }
    }

    /**
     * Linear interpolation between two spherical harmonics from this instance to param instance.
     */
    fun lerpTo(other: SphericalHarmonicsL2, t: Float) {
        for (i in 0 until COEFFICIENTS_COUNT) {
            // t is not clamped, so values outside 0..1 extrapolate; moving 2 toward 6 with t =
            // 0.25 gives 3.
            coefficients[i] += (other.coefficients[i] - coefficients[i]) * t
        }
    }

    /**
     * Sets spherical harmonics for uniform color.
     */
    fun setUniformColor(color: Color) {
        for (i in 0 until COEFFICIENTS_COUNT) {
            coefficients[i] = 0f
        }
        // Only each channel's first coefficient (0, 9, 18) is set, so the result is the same in
        // every direction.
        coefficients[0] = color.r
        coefficients[1 * 9 + 0] = color.g
        coefficients[2 * 9 + 0] = color.b
    }

    companion object {
        /**
         * Count of coefficients in this instance.
         */
        val COEFFICIENTS_COUNT: Int = 3 * 9
    }
}
