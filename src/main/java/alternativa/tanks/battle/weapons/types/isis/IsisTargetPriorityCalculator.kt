package alternativa.tanks.battle.weapons.types.isis

import alternativa.tanks.battle.objects.tank.components.HealthComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.shared.CommonTargetEvaluator
import alternativa.tanks.models.weapon.shared.IsisTargetEvaluator
import alternativa.tanks.models.weapons.targeting.priority.targeting.TargetPriorityCalculator

class IsisTargetPriorityCalculator(
        maxRange: Float,
        private val targetingConeAngle: Float,
        private val commonTargetEvaluator: CommonTargetEvaluator,
        private val isisTargetEvaluator: IsisTargetEvaluator,
        private val vampiricMode: Boolean
) : TargetPriorityCalculator {

    companion object {
        /**
         * When target locked we need add some delta for change target distance.
         */
        private const val LOCK_RANGE_DELTA = 50f
        /**
         * This priority bonus added for lock target when he is current target.
         */
        private const val CURRENT_TARGET_BONUS = 100f
        /**
         * Weight of the common priority relative to the Isis-specific priority.
         */
        private const val COMMON_PRIORITY_WEIGHT = 0.0001f
    }

    /**
     * Targets are evaluated 50 short of the maximum range, e.g. a maxRange of 1000 gives 950.
     */
    private val targetLockRange: Float = maxRange - LOCK_RANGE_DELTA
    var currentTarget: BattleEntity? = null

    override fun getTargetPriority(target: BattleEntity, distance: Float, angle: Float): Float {
        // if target is dead priority is zero.
        if (target.getComponent(HealthComponent::class).health == 0f) {
            return 0f
        }

        var priority = commonTargetEvaluator.getTargetPriority(target, distance, angle, targetLockRange, targetingConeAngle)

        // Scaled down by 0.0001, the common priority mostly separates targets that the Isis
        // evaluator scores alike.
        priority *= COMMON_PRIORITY_WEIGHT
        priority += isisTargetEvaluator.getTargetPriority(target, vampiricMode)
        // The current target keeps priority unless another target scores 100 more.
        if (target == currentTarget) {
            priority += CURRENT_TARGET_BONUS
        }

        return priority
    }


}
