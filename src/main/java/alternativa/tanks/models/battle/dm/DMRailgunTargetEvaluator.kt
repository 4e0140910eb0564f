/*
 * Reports full railgun hit efficiency, 1, for a target with positive health, and 0 otherwise.
 */
package alternativa.tanks.models.battle.dm

import alternativa.tanks.battle.objects.tank.components.HealthComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.shared.RailgunTargetEvaluator

class DMRailgunTargetEvaluator : RailgunTargetEvaluator {
    override fun getHitEfficiency(target: BattleEntity): Float {
        val health = target.getComponent(HealthComponent::class)

        // A health of exactly 0f counts as dead, and so does any negative value.
        return if (health.health > 0f) 1f else 0f
    }
}
