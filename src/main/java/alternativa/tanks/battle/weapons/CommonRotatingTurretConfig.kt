/*
 * Sets up a battle entity as a rotating turret. Invoking an instance on an entity creates the
 * turret descriptor, rotation, direction lock, mount sound, collision geometry and blown-off
 * physics components. The descriptor, weapon data and rotation sound are fixed at construction, so
 * one instance can configure many entities with the same settings.
 */
package alternativa.tanks.battle.weapons

import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.objects.tank.components.BlownOffTurretPhysicsComponent
import alternativa.tanks.battle.objects.tank.components.Turret
import alternativa.tanks.battle.objects.tank.components.TurretDescriptorComponent
import alternativa.tanks.battle.objects.tank.tankskin.turret.TurretDescriptor
import alternativa.tanks.battle.weapons.components.TurretCollisionGeometryComponent
import alternativa.tanks.battle.weapons.components.WeaponDirectionControllerLocker
import alternativa.tanks.battle.weapons.components.WeaponMountMoveSound
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.common.WeaponCommonData

class CommonRotatingTurretConfig(
        private val turretDescriptor: TurretDescriptor, private val weaponCommonData: WeaponCommonData,
        private val rotationSound: AudioData) : (BattleEntity) -> Unit {

    override fun invoke(entity: BattleEntity) {
        entity.createComponent<TurretDescriptorComponent> { init(turretDescriptor) }
        entity.createComponent<Turret> {
            // Rotation acceleration and maximum speed come from the shared weapon data.
            init(weaponCommonData.turretRotationAcceleration, weaponCommonData.maxTurretRotationSpeed)
        }
        entity.createComponent<WeaponDirectionControllerLocker>()
        entity.createComponent<WeaponMountMoveSound> { init(0.2f, rotationSound) }
        entity.createComponent<TurretCollisionGeometryComponent>()
        entity.createComponent<BlownOffTurretPhysicsComponent>()
    }
}
