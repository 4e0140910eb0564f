/*
 * Builds a ShaftData for a weapon type and shot skin type. It first gets the common weapon data
 * from WeaponCommonDataBuilder, then reads the turret model, common, Shaft and shot entities.
 * These are used to build and load ShaftResources. The loaded turret model is then used to look up
 * the turret descriptor in TankPartsCache before everything is handed to ShaftData.
 */
package alternativa.tanks.battle.tanksfactory.weapons.shaft

import alternativa.resources.registry.ResourceRegistry
import alternativa.tanks.battle.tanksfactory.WeaponData
import alternativa.tanks.battle.tanksfactory.WeaponDataBuilder
import alternativa.tanks.battle.tanksfactory.weapons.WeaponCommonDataBuilder
import alternativa.tanks.models.tank.TankPartsCache

import platform.client.gametypes.GameType
import platform.client.gametypes.entities.Object3DSEntity
import platform.client.gametypes.entities.ShaftEntity
import platform.client.gametypes.entities.ShaftShotEntity
import platform.client.gametypes.entities.WeaponCommonEntity
import platform.client.resource.ResourceMetadataRegistry

class ShaftDataBuilder(
    private val resourceMetadataRegistry: ResourceMetadataRegistry,
    private val resourceRegistry: ResourceRegistry,
    private val tankPartsCache: TankPartsCache
) : WeaponDataBuilder {
    /**
     * Any of the getEntity lookups may fail if the type lacks that entity.
     */
    override suspend fun getWeaponData(weaponType: GameType, shotSkinType: GameType): WeaponData {
        val weaponCommonData = WeaponCommonDataBuilder(resourceMetadataRegistry, resourceRegistry, tankPartsCache)
            .getWeaponData(weaponType, shotSkinType)
        val shaftEntity = weaponType.getEntity(ShaftEntity::class)
        val shaftShotEntity = shotSkinType.getEntity(ShaftShotEntity::class)
        val turret3DSEntity = weaponType.getEntity(Object3DSEntity::class)
        val weaponCommonEntity = weaponType.getEntity(WeaponCommonEntity::class)
        // The load call runs inside apply before turret3ds is read below and before ShaftData uses
        // the resources.
        val shaftResources = ShaftResources(
            resourceMetadataRegistry, resourceRegistry, turret3DSEntity, weaponCommonEntity, shaftEntity, shaftShotEntity.effects
        ).apply { load() }
        // The descriptor is looked up from the freshly loaded turret model, so this must follow
        // the load call.
        val turretDescriptor = tankPartsCache.getTurretDescriptor(shaftResources.turret3ds)
        return ShaftData(weaponType, weaponCommonData, shotSkinType, shaftResources, turretDescriptor)
    }
}
