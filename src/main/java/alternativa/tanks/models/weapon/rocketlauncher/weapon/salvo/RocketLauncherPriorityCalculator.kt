/*
 * Ranks rocket launcher targets by the inherited distance-and-angle priority, plus a fixed bonus
 * when the candidate is the remembered preferred target.
 */
package alternativa.tanks.models.weapon.rocketlauncher.weapon.salvo

import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.shared.CommonTargetEvaluator
import alternativa.tanks.models.weapons.targeting.priority.targeting.CommonTargetPriorityCalculator

class RocketLauncherPriorityCalculator(
    fullDamageDistance: Float,
    maxAngle: Float,
    commonTargetEvaluator: CommonTargetEvaluator
) : CommonTargetPriorityCalculator(fullDamageDistance, maxAngle, commonTargetEvaluator) {

    /**
     * Set from outside; while it is null, no candidate gets the bonus, since the compared target
     * is never null.
     */
    var preferredTarget: BattleEntity? = null

    /**
     * For example, a base priority of 50 becomes 950 for the preferred target and stays 50 for any
     * other.
     */
    override fun getTargetPriority(target: BattleEntity, distance: Float, angle: Float)
            = super.getTargetPriority(target, distance, angle) + calculateBonusForLastTarget(target)

    private fun calculateBonusForLastTarget(tank: BattleEntity) = if (tank == preferredTarget) CURRENT_TARGET_BONUS else 0f

    companion object {
        const val CURRENT_TARGET_BONUS = 900f
    }
}
