/*
 * Scores a ricochet target: closer and better-aimed living targets score higher, direct hits get a
 * bonus.
 */
package alternativa.tanks.models.weapon.ricochet

import alternativa.tanks.battle.objects.tank.components.HealthComponent

open class BaseRicochetTargeEvaluator {
    companion object {
        private const val DISTANCE_WEIGHT = 0.65f

        fun getBasePriority(health: HealthComponent, ricochetCount: Int, distanceToTarget: Float, shootingAngle: Float, maxDistance: Float, maxAngle: Float): Float {
            return if (health.health > 0) {
                // Example: distance 50 of 100 and angle 0.1 of 0.2 give 1-(0.325+0.175)=0.5, plus
                // 2 with zero ricochets.
                1 - (distanceToTarget * DISTANCE_WEIGHT / maxDistance + shootingAngle * (1 - DISTANCE_WEIGHT) / maxAngle) + if (ricochetCount == 0) 2f else 0f
            } else {
                0f
            }
        }
    }
}
