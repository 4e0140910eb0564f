/*
 * One degree in radians, π/180 ≈ 0.017453, narrowed to Float.
 */
package alternativa.tanks.bonuses

internal const val ONE_DEG_IN_RAD = (Math.PI / 180.0).toFloat()
