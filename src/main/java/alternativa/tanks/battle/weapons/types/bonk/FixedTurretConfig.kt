/*
 * A function object run on a battle entity that attaches the parts of a turret held in place: a
 * descriptor component set up from the stored turret descriptor, then fixed-turret,
 * collision-geometry and blown-off-physics components created without setup.
 */
package alternativa.tanks.battle.weapons.types.bonk

import alternativa.tanks.battle.objects.tank.components.BlownOffTurretPhysicsComponent
import alternativa.tanks.battle.objects.tank.components.FixedTurret
import alternativa.tanks.battle.objects.tank.components.TurretDescriptorComponent
import alternativa.tanks.battle.objects.tank.tankskin.turret.TurretDescriptor
import alternativa.tanks.battle.weapons.components.TurretCollisionGeometryComponent
import alternativa.tanks.entity.BattleEntity

class FixedTurretConfig(
    @JvmField val turretDescriptor: TurretDescriptor
) : (BattleEntity) -> Unit {
    override fun invoke(entity: BattleEntity) {
        // The trailing block calls init with the descriptor given to the constructor, so every
        // entity this config is applied to gets the same descriptor.
        entity.createComponent(TurretDescriptorComponent::class) {
            init(turretDescriptor)
        }

        entity.createComponent(FixedTurret::class)
        entity.createComponent(TurretCollisionGeometryComponent::class)
        entity.createComponent(BlownOffTurretPhysicsComponent::class)
    }
}
