/*
 * Builds `ArtilleryWithTurretData` for a weapon type and a shot skin type. It first gets the
 * shared weapon data, then collects the model, common and effects entities that
 * `ArtilleryResources` needs. It loads those resources and looks up the turret descriptor for the
 * loaded model. Only then does it construct the data object, which reads the loaded audio during
 * construction.
 */
package alternativa.tanks.battle.tanksfactory.weapons.artillery

import alternativa.resources.registry.ResourceRegistry
import alternativa.tanks.battle.tanksfactory.WeaponData
import alternativa.tanks.battle.tanksfactory.WeaponDataBuilder
import alternativa.tanks.battle.tanksfactory.weapons.WeaponCommonDataBuilder
import alternativa.tanks.models.tank.TankPartsCache
import platform.client.gametypes.GameType
import platform.client.gametypes.entities.ArtilleryShotEntity
import platform.client.gametypes.entities.Object3DSEntity
import platform.client.gametypes.entities.WeaponCommonEntity
import platform.client.resource.ResourceMetadataRegistry

class ArtilleryWithTurretDataBuilder(
    val resourceMetadataRegistry: ResourceMetadataRegistry,
    val resourceRegistry: ResourceRegistry,
    val tankPartsCache: TankPartsCache
) : WeaponDataBuilder {

    override suspend fun getWeaponData(
        weaponType: GameType,
        shotSkinType: GameType
    ): WeaponData {
        // Creates a new `WeaponCommonDataBuilder` on each call, using this builder's registries
        // and cache.
        val weaponCommonData =
            WeaponCommonDataBuilder(
                resourceMetadataRegistry,
                resourceRegistry,
                tankPartsCache
            ).getWeaponData(
                weaponType,
                shotSkinType
            )

        val object3DSEntity = weaponType.getEntity(Object3DSEntity::class)
        val weaponCommonEntity = weaponType.getEntity(WeaponCommonEntity::class)
        // The effects come from the shot skin type, not from the weapon type.
        val effects = shotSkinType.getEntity(ArtilleryShotEntity::class).effects

        val resources = ArtilleryResources(
            resourceMetadataRegistry,
            resourceRegistry,
            object3DSEntity,
            weaponCommonEntity,
            effects
        )
        // This must run before `getTurretDescriptor` and the constructor, because both read the
        // loaded `turret3ds` and audio data.
        resources.load()

        val turretDescriptor = tankPartsCache.getTurretDescriptor(resources.turret3ds)

        return ArtilleryWithTurretData(
            weaponType,
            weaponCommonData,
            shotSkinType,
            resources,
            turretDescriptor
        )
    }
}
