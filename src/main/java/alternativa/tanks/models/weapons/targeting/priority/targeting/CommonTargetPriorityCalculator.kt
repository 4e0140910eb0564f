/*
 * Adapts the shared target evaluator to TargetPriorityCalculator by passing this calculator's
 * fixed fullDamageDistance and maxAngle along with each target, distance and angle.
 */
package alternativa.tanks.models.weapons.targeting.priority.targeting

import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.shared.CommonTargetEvaluator

open class CommonTargetPriorityCalculator(
    @JvmField val fullDamageDistance: Float,
    @JvmField val maxAngle: Float,
    @JvmField val commonTargetEvaluator: CommonTargetEvaluator
) : TargetPriorityCalculator {
    override fun getTargetPriority(target: BattleEntity, distance: Float, angle: Float): Float {
        return commonTargetEvaluator.getTargetPriority(target, distance, angle, fullDamageDistance, maxAngle)
    }
}
