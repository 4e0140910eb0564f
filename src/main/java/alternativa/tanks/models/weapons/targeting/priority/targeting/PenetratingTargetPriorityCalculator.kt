/*
 * Priority for penetrating weapons is the railgun evaluator's hit efficiency for the target plus
 * the common evaluator's priority. The common priority is computed with a fixed full-damage
 * distance and scaled by a tiny weight.
 */
package alternativa.tanks.models.weapons.targeting.priority.targeting

import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.shared.CommonTargetEvaluator
import alternativa.tanks.models.weapon.shared.RailgunTargetEvaluator

/** Приоритет цели при наводке для пробивающего оружия. */
class PenetratingTargetPriorityCalculator(
    @JvmField val commonTargetEvaluator: CommonTargetEvaluator,
    @JvmField var railgunTargetEvaluator: RailgunTargetEvaluator,
    @JvmField var maxAngle: Float
) : TargetPriorityCalculator {

    override fun getTargetPriority(target: BattleEntity, distance: Float, angle: Float): Float {
        val commonPriority: Float =
            COMMON_PRIORITY_WEIGHT * commonTargetEvaluator.getTargetPriority(
                target,
                distance,
                angle,
                FULL_DAMAGE_DISTANCE,
                maxAngle
            )
        // With the 0.000001 weight, the common term shifts the sum only slightly unless it is very
        // large next to the hit efficiency.
        return commonPriority + railgunTargetEvaluator.getHitEfficiency(target)
    }

    companion object {
        const val FULL_DAMAGE_DISTANCE = 10000f
        const val COMMON_PRIORITY_WEIGHT = 0.000001f
    }
}
