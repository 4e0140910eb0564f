/*
 * Accepts any body whose owner entity is a tank, recognised by its physics component, or a globe
 * lightning. Unlike the default validator, it does not check health. The cast requires the body's
 * data to be a BattleEntity.
 */
package alternativa.tanks.models.weapon.shared.streamweapon

import alternativa.physics.Body
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.weapons.types.tesla.components.globelightning.GlobeLightningComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.shared.ConicAreaTargetValidator

class TeslaConicAreaTargetValidator : ConicAreaTargetValidator {
    override fun isValidTarget(targetBody: Body): Boolean {
        val entity = targetBody.data as BattleEntity
        return (entity.hasComponent(TankPhysicsComponent::class)
                || entity.hasComponent(GlobeLightningComponent::class))
    }
}
