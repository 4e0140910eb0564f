/*
 * Forwards target-priority requests to a shared evaluator, but always passes its own ally
 * coefficient (1 for a healing shaft, 0 otherwise) instead of the caller's.
 */
package alternativa.tanks.battle.weapons.types.shaft.components

import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.shared.CommonTargetEvaluator

class ShaftTargetEvaluator(val parent: CommonTargetEvaluator, healingShaft: Boolean): CommonTargetEvaluator {
    val allyCoeff: Float = if (healingShaft) 1f else 0f

    /**
     * The allyCoeff argument is ignored; the field chosen at construction is passed instead.
     */
    override fun getTargetPriority(target: BattleEntity, distance: Float, angle: Float, fullDamageDistance: Float, maxAngle: Float, allyCoeff: Float): Float {
        return parent.getTargetPriority(target, distance, angle, fullDamageDistance, maxAngle, this.allyCoeff)
    }
}
