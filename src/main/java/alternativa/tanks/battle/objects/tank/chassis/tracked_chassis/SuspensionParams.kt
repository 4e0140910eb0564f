/*
 * Holds the ray length, spring and damping values used by suspension rays; springCoeff stays zero
 * until it is set.
 */
package alternativa.tanks.battle.objects.tank.chassis.tracked_chassis

class SuspensionParams(
        var maxRayLength: Float = 50f,
        var dampingCoeff: Float = 1000f
) {
    val nominalRayLength: Float = RAY_ORIGIN_OFFSET + 15f
    var springCoeff: Float = 0.0f

    companion object {
        const val RAY_ORIGIN_OFFSET = 10f
        const val GROUND_CLEARANCE = 15f
    }
}
