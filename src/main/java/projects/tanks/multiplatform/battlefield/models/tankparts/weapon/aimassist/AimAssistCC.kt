/*
 * Holds the aim-assist constructor data: an angle step as a Float and a direction count as an Int,
 * both defaulting to zero.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.aimassist

open class AimAssistCC(
        var angleStep: Float = 0f,
        var directionsCount: Int = 0
) {
    /**
     * Builds a bracketed, space-separated dump of both fields for logging.
     */
    override fun toString(): String {
        var res = "AimAssistCC ["
        res += "angleStep = $angleStep "
        res += "directionsCount = $directionsCount "
        res += "]"
        return res
    }
}
