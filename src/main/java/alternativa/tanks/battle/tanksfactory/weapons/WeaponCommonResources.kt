/*
 * Declares the single sound a turret plays while rotating, resolved through the ResourceStruct
 * registries from the entity's rotationSound reference.
 */
package alternativa.tanks.battle.tanksfactory.weapons

import alternativa.resources.registry.ResourceRegistry
import alternativa.resources.types.SoundResource
import platform.client.gametypes.entities.WeaponCommonEntity
import platform.client.resource.ResourceMetadataRegistry
import platform.client.resource.ResourceStruct

class WeaponCommonResources(
    resourceMetadataRegistry: ResourceMetadataRegistry,
    resourceRegistry: ResourceRegistry,
    weaponCommonEntity: WeaponCommonEntity
) : ResourceStruct(resourceMetadataRegistry, resourceRegistry) {
    /**
     * getWeaponData calls load before it reads this property.
     */
    val rotationSound by resource<SoundResource>(weaponCommonEntity.rotationSound)
}
