/*
 * Acts as a function that fits a battle entity with the parts of a turret whose barrel elevates.
 * Invoking it adds a turret descriptor, collision geometry, an elevating-barrel mount, a
 * direction-controller locker, a mount movement sound and blown-off turret physics. The
 * constructor values are only read during invocation, so one config instance can equip several
 * entities.
 */
package alternativa.tanks.battle.weapons.types.artillery

import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.objects.tank.components.BlownOffTurretPhysicsComponent
import alternativa.tanks.battle.objects.tank.components.TurretDescriptorComponent
import alternativa.tanks.battle.objects.tank.tankskin.turret.TurretDescriptor
import alternativa.tanks.battle.weapons.components.TurretCollisionGeometryComponent
import alternativa.tanks.battle.weapons.components.WeaponDirectionControllerLocker
import alternativa.tanks.battle.weapons.components.WeaponMountMoveSound
import alternativa.tanks.battle.weapons.types.artillery.components.ArtilleryElevatingBarrelMount
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.common.WeaponCommonData

class ArtilleryWithElevatingBarrelConfig(
        @JvmField val turretDescriptor: TurretDescriptor,
        @JvmField val weaponCommonData: WeaponCommonData,
        @JvmField val minElevation: Float,
        @JvmField val maxElevation: Float,
        @JvmField val defaultElevation: Float,
        @JvmField val rotationSound: AudioData
) : (BattleEntity) -> Unit {

    override fun invoke(entity: BattleEntity) {
        entity.createComponent(TurretDescriptorComponent::class) { init(turretDescriptor) }
        entity.createComponent(TurretCollisionGeometryComponent::class)
        // The mount's elevation limits and default come from this config, while its acceleration
        // and top speed reuse the shared weapon data's turret rotation values.
        entity.createComponent(ArtilleryElevatingBarrelMount::class) {
            init(
                    minElevation,
                    maxElevation,
                    defaultElevation,
                    weaponCommonData.turretRotationAcceleration,
                    weaponCommonData.maxTurretRotationSpeed
            )
        }
        entity.createComponent(WeaponDirectionControllerLocker::class)
        entity.createComponent(WeaponMountMoveSound::class) {
            init(0.2f, rotationSound)
        }
        entity.createComponent(BlownOffTurretPhysicsComponent::class)
    }

}
