/*
 * Holds a weapon's full-damage radius, minimum-damage radius and minimum damage percent, and turns
 * a hit distance into a damage multiplier from 1 down to that percent.
 */
package alternativa.tanks.models.weapon.weakening

data class DistanceWeakening(
    var maximumDamageRadius: Float,
    var minimumDamageRadius: Float,
    val minimumDamagePercent: Float
) {

    /**
     * With radii 10 and 20 and 30 percent, distance 15 gives (30 + 5 * 70 / 10) * 0.01 = 0.65.
     */
    fun getImpactCoeff(distance: Float): Float {
        val falloffInterval = this.falloffInterval
        // Equal or reversed radii leave no falloff range, so damage stays full and no division by
        // zero happens.
        if (falloffInterval <= 0.0f) {
            return 1.0f
        }
        if (distance <= maximumDamageRadius) {
            return 1.0f
        }
        if (distance >= minimumDamageRadius) {
            return minimumDamagePercent * 0.01f
        }
        // Linear falloff between the full-damage and minimum-damage radii
        return (minimumDamagePercent + (minimumDamageRadius - distance) * (100.0f - minimumDamagePercent) / falloffInterval) * 0.01f
    }

    private val falloffInterval: Float
        get() = minimumDamageRadius - maximumDamageRadius

    val fullDamageDistance: Float
        get() = maximumDamageRadius

    val distance: Float
        get() = minimumDamageRadius
}
