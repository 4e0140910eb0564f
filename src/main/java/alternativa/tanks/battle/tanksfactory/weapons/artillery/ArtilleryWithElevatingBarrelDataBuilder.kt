/*
 * Produces ArtilleryWithElevatingBarrelData for a weapon type and shot skin in one suspending
 * call. It first obtains common weapon data from WeaponCommonDataBuilder, then reads the 3DS,
 * weapon-common and artillery-shot entities. Next it loads ArtilleryResources and looks up the
 * turret descriptor for the loaded model, and only then constructs the data object.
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

class ArtilleryWithElevatingBarrelDataBuilder(
        private val resourceMetadataRegistry: ResourceMetadataRegistry,
        private val resourceRegistry: ResourceRegistry,
        private val tankPartsCache: TankPartsCache
) : WeaponDataBuilder {
    override suspend fun getWeaponData(weaponType: GameType, shotSkinType: GameType): WeaponData {
        // A new WeaponCommonDataBuilder is created on every call, sharing this builder's
        // registries and parts cache.
        val weaponCommonData = WeaponCommonDataBuilder(resourceMetadataRegistry, resourceRegistry, tankPartsCache).getWeaponData(weaponType, shotSkinType)
        val object3DSEntity = weaponType.getEntity<Object3DSEntity>()
        val weaponCommonEntity = weaponType.getEntity<WeaponCommonEntity>()
        val artilleryShotEntity = shotSkinType.getEntity<ArtilleryShotEntity>()

        val resources = ArtilleryResources(resourceMetadataRegistry, resourceRegistry,
                object3DSEntity, weaponCommonEntity, artilleryShotEntity.effects)
        // load runs before turret3ds is handed to the parts cache and before the data object reads
        // the sounds and textures from resources.
        resources.load()

        // The descriptor is looked up from the model that resources has just loaded.
        val turretDescriptor = tankPartsCache.getTurretDescriptor(resources.turret3ds)
        return ArtilleryWithElevatingBarrelData(weaponType, weaponCommonData, shotSkinType, resources, turretDescriptor)
    }
}
