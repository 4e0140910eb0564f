/*
 * Rates targets for deathmatch weapons: a living target gets the shared base priority from angle
 * and distance, and allyCoeff is not used.
 */
package alternativa.tanks.models.battle.dm

import alternativa.tanks.battle.objects.tank.components.HealthComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.shared.CommonTargetEvaluator

class DMCommonTargetEvaluator : CommonTargetEvaluator {
    override fun getTargetPriority(
        target: BattleEntity,
        distance: Float,
        angle: Float,
        fullDamageDistance: Float,
        maxAngle: Float,
        allyCoeff: Float
    ): Float {
        val health = target.getComponent(HealthComponent::class)

        // Health of exactly 0f or below gives priority 0, whatever the angle and distance are.
        return if (health.health > 0f) {
            CommonTargetEvaluator.getBasePriority(angle, maxAngle, distance, fullDamageDistance)
        } else {
            0f
        }
    }
}
