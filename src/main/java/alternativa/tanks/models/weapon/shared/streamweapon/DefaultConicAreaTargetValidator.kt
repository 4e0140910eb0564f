/*
 * Accepts a body in the cone only when its owner entity has health above zero, so a body with zero
 * health is rejected. The cast requires the body's data to be a BattleEntity.
 */
package alternativa.tanks.models.weapon.shared.streamweapon

import alternativa.physics.Body
import alternativa.tanks.battle.objects.tank.components.HealthComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.shared.ConicAreaTargetValidator

class DefaultConicAreaTargetValidator : ConicAreaTargetValidator {
    override fun isValidTarget(targetBody: Body): Boolean {
        val entity = targetBody.data as BattleEntity
        val health = entity.getComponent(HealthComponent::class)
        return health.health > 0
    }
}
