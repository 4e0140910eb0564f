/*
 * Holds the vertical angle limits of the weapon: a downward and an upward Float angle, both
 * defaulting to zero.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.angles.verticals

open class VerticalAnglesCC(
        var angleDown: Float = 0f,
        var angleUp: Float = 0f
) {
    /**
     * Builds a bracketed, space-separated dump of both angles.
     */
    override fun toString(): String {
        var res = "VerticalAnglesCC ["
        res += "angleDown = $angleDown "
        res += "angleUp = $angleUp "
        res += "]"
        return res
    }
}
