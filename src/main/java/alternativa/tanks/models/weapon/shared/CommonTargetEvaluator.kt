/*
 * Declares weapon target scoring and a shared base score that drops as angle and distance grow.
 */
package alternativa.tanks.models.weapon.shared

import alternativa.tanks.entity.BattleEntity
import kotlin.math.abs

interface CommonTargetEvaluator {

    fun getTargetPriority(target: BattleEntity, distance: Float, angle: Float, fullDamageDistance: Float, maxAngle: Float, allyCoeff: Float = 0F): Float

    companion object {

        const val DISTANCE_WEIGHT = 0.65F
        const val MAX_PRIORITY = 1000F

        /**
         * Subtracts 0.35 of the angle ratio plus 0.65 of the distance ratio: angle 0.1 of max 0.5
         * and distance 500 of 1000 give 1000 - 0.395 = 999.605.
         */
        fun getBasePriority(angle: Float, maxAngle: Float, distance: Float, fullDamageDistance: Float): Float {
            val angleCoeff = abs(angle) / maxAngle
            val distanceCoeff = distance / fullDamageDistance
            return MAX_PRIORITY - (angleCoeff + (distanceCoeff - angleCoeff) * DISTANCE_WEIGHT)
        }

    }

}
