/*
 * Holds the slope limit and its cosine, computed once on init.
 */
package alternativa.tanks.battle.objects.tank

object TankConst {
    // 60 degrees in radians
    const val MAX_SLOPE_ANGLE = 1.0471976f
    val MAX_SLOPE_ANGLE_COS = Math.cos(MAX_SLOPE_ANGLE.toDouble()).toFloat()
}
