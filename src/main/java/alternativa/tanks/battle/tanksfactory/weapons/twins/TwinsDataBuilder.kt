/*
 * Gathers everything TwinsData needs for a weapon and shot-skin pair. Common weapon data is built
 * first with a fresh WeaponCommonDataBuilder. Then the model, common-weapon and twins-shot
 * entities are read, TwinsResources is loaded, and the turret descriptor is looked up from the
 * loaded model.
 */
package alternativa.tanks.battle.tanksfactory.weapons.twins

import alternativa.resources.registry.ResourceRegistry
import alternativa.tanks.battle.tanksfactory.WeaponData
import alternativa.tanks.battle.tanksfactory.WeaponDataBuilder
import alternativa.tanks.battle.tanksfactory.weapons.WeaponCommonDataBuilder
import alternativa.tanks.models.tank.TankPartsCache

import platform.client.gametypes.GameType
import platform.client.gametypes.entities.Object3DSEntity
import platform.client.gametypes.entities.TwinsShotEntity
import platform.client.gametypes.entities.WeaponCommonEntity
import platform.client.resource.ResourceMetadataRegistry

class TwinsDataBuilder(
    private val resourceMetadataRegistry: ResourceMetadataRegistry,
    private val resourceRegistry: ResourceRegistry,
    private val tankPartsCache: TankPartsCache
) : WeaponDataBuilder {
    /**
     * The weapon type supplies the model and rotation sound, and the shot-skin type supplies the
     * shot effects.
     */
    override suspend fun getWeaponData(weaponType: GameType, shotSkinType: GameType): WeaponData {
        val weaponCommonData = WeaponCommonDataBuilder(resourceMetadataRegistry, resourceRegistry, tankPartsCache).getWeaponData(weaponType, shotSkinType)
        val object3DSEntity = weaponType.getEntity(Object3DSEntity::class)
        val weaponCommonEntity = weaponType.getEntity(WeaponCommonEntity::class)
        val twinsShotEntity = shotSkinType.getEntity(TwinsShotEntity::class)

        val twinsResources = TwinsResources(
            resourceMetadataRegistry,
            resourceRegistry,
            object3DSEntity,
            weaponCommonEntity,
            twinsShotEntity.effects
        ).apply { load() }
        // The descriptor is looked up from the loaded 3DS model resource.
        val twinsTurretDescriptor = tankPartsCache.getTurretDescriptor(twinsResources.turret3ds)

        return TwinsData(weaponType, weaponCommonData, shotSkinType, twinsResources, twinsTurretDescriptor)
    }
}
