/*
 * Assembles the data for the Smoky weapon in one suspending pass. It builds the shared weapon
 * data, gathers the model, common and shot-effect entities from the two game types, and loads
 * their resources through SmokyResources. It then looks up the turret descriptor from the loaded
 * turret model and packages everything into one SmokyData.
 */
package alternativa.tanks.battle.tanksfactory.weapons.smoky

import alternativa.resources.registry.ResourceRegistry
import alternativa.tanks.battle.tanksfactory.WeaponData
import alternativa.tanks.battle.tanksfactory.WeaponDataBuilder
import alternativa.tanks.battle.tanksfactory.weapons.WeaponCommonDataBuilder
import alternativa.tanks.models.tank.TankPartsCache
import platform.client.gametypes.GameType
import platform.client.gametypes.entities.Object3DSEntity
import platform.client.gametypes.entities.SmokyShotEntity
import platform.client.gametypes.entities.WeaponCommonEntity
import platform.client.resource.ResourceMetadataRegistry

class SmokyDataBuilder(
    private val resourceMetadataRegistry: ResourceMetadataRegistry,
    private val resourceRegistry: ResourceRegistry,
    private val tankPartsCache: TankPartsCache
) : WeaponDataBuilder {

    override suspend fun getWeaponData(weaponType: GameType, shotSkinType: GameType): WeaponData {
        val weaponCommonData = WeaponCommonDataBuilder(resourceMetadataRegistry, resourceRegistry, tankPartsCache)
            .getWeaponData(weaponType, shotSkinType)

        // The shot effects come from the skin type, while the model and common entities below come
        // from the weapon type.
        val shotSkinEntity = shotSkinType.getEntity(SmokyShotEntity::class)
        val object3DSEntity = weaponType.getEntity(Object3DSEntity::class)
        val weaponCommonEntity = weaponType.getEntity(WeaponCommonEntity::class)
        val resources = SmokyResources(
            resourceMetadataRegistry,
            resourceRegistry,
            object3DSEntity,
            weaponCommonEntity,
            shotSkinEntity.effects
        )
        // load() runs before turret3ds is read on the next line, so the descriptor lookup uses the
        // model that this struct loaded.
        resources.load()
        val turretDescriptor = tankPartsCache.getTurretDescriptor(resources.turret3ds)
        return SmokyData(weaponType, weaponCommonData, shotSkinType, resources, turretDescriptor)
    }
}
