/*
 * Declares the resources a twins turret needs as ResourceStruct delegates, each bound to a
 * reference taken from an entity. The weapon entities supply the turret model and the rotation
 * sound, and the shoot SFX entity supplies the effect textures and the shot sound.
 * TwinsDataBuilder calls load() before any property is read.
 */
package alternativa.tanks.battle.tanksfactory.weapons.twins

import alternativa.resources.registry.ResourceRegistry
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource

import platform.client.gametypes.entities.Object3DSEntity
import platform.client.gametypes.entities.TwinsShootSFXEntity
import platform.client.gametypes.entities.WeaponCommonEntity
import platform.client.resource.ResourceMetadataRegistry
import platform.client.resource.ResourceStruct

class TwinsResources(
    resourceMetadataRegistry: ResourceMetadataRegistry,
    resourceRegistry: ResourceRegistry,
    object3DSEntity: Object3DSEntity,
    weaponCommonEntity: WeaponCommonEntity,
    sfxEntity: TwinsShootSFXEntity
) : ResourceStruct(resourceMetadataRegistry, resourceRegistry) {
    /**
     * Only the first entry of the model's resource list is used, and first() throws if that list
     * is empty.
     */
    val turret3ds: Tanks3DSResource by resource(object3DSEntity.resource.first().resource)
    val rotationSound: SoundResource by resource(weaponCommonEntity.rotationSound)

    /**
     * Explosion and shot textures are multiframe resources, while the hit mark and muzzle flash
     * are single textures.
     */
    val explosionTexture: MultiframeTextureResource by resource(sfxEntity.explosionTexture)
    val hitMarkTexture: TextureResource by resource(sfxEntity.hitMarkTexture)
    val muzzleFlashTexture: TextureResource by resource(sfxEntity.muzzleFlashTexture)
    val shotSound: SoundResource by resource(sfxEntity.shotSound)
    val shotTexture: MultiframeTextureResource by resource(sfxEntity.shotTexture)
}
