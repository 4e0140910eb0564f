/*
 * Describes how splash falls off with distance. The effect is full inside the inner radius, a
 * fixed minimum percent beyond the outer radius and linear in between, and impact force is scaled
 * by that same factor.
 */
package alternativa.tanks.models.weapon.splash

import alternativa.tanks.battle.toClientScale
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.splash.SplashCC

class SplashParams(var maxSplashDamageRadius: Float, var minSplashDamageRadius: Float, var minSplashDamagePercent: Float, var maxSplashImpactForce: Float) {

    /**
     * Outer radius, beyond which only the minimum percent applies.
     */
    val splashRadius: Float
        get() = minSplashDamageRadius

    fun getImpactForce(distance: Float): Float {
        return maxSplashImpactForce * getSplashImpactCoeff(distance)
    }

    /**
     * Returns a factor from 0 to 1. Example: with radii 2 and 6 and a 20 percent minimum, distance
     * 4 gives 20 + 2*80/4 = 60 percent, so 0.6. Distance 1 gives 1, distance 2 gives 1, and
     * distance 7 gives 0.2.
     */
    fun getSplashImpactCoeff(distance: Float): Float {
        if (distance < maxSplashDamageRadius) {
            return 1f
        }
        if (distance > minSplashDamageRadius) {
            return minSplashDamagePercent * 0.01f
        } else {
            val percent = minSplashDamagePercent + (minSplashDamageRadius - distance) * (100 - minSplashDamagePercent) / (minSplashDamageRadius - maxSplashDamageRadius)
            return percent * 0.01f
        }
    }
}

/**
 * Builds the same parameters as SplashModel.objectLoaded from a SplashCC.
 */
fun SplashCC.toSplashParams(): SplashParams {
    return SplashParams(
            radiusOfMaxSplashDamage.toClientScale(),
            splashDamageRadius.toClientScale(),
            minSplashDamagePercent,
            impactForce * 5000000
    )
}
