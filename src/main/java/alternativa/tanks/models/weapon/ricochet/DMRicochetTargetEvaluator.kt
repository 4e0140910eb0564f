/*
 * Scores ricochet targets with no team check, so only health, ricochet count, distance and angle
 * matter.
 */
package alternativa.tanks.models.weapon.ricochet

import alternativa.tanks.battle.objects.tank.components.HealthComponent
import alternativa.tanks.entity.BattleEntity

class DMRicochetTargetEvaluator : BaseRicochetTargeEvaluator(), RicochetTargetEvaluator {
    override fun getTargetPriority(target: BattleEntity, ricochetCount: Int, distanceToTarget: Float, maxDistance: Float, shootingAngle: Float, maxAngle: Float): Float {
        // Arguments are reordered: the base takes shootingAngle before maxDistance.
        return BaseRicochetTargeEvaluator.getBasePriority(target.getComponent(HealthComponent::class), ricochetCount, distanceToTarget, shootingAngle, maxDistance, maxAngle)
    }
}
