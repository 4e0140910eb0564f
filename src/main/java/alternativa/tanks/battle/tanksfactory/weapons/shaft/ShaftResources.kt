/*
 * Gathers the assets a Shaft turret needs (model, reticle, sounds and effect textures) as typed
 * resource properties. Each property is delegated to ResourceStruct's resource helper, with a
 * reference taken from one of four game-type entities. The entities are constructor parameters
 * rather than stored fields, so they are read only while the properties initialise.
 */
package alternativa.tanks.battle.tanksfactory.weapons.shaft

import alternativa.resources.registry.ResourceRegistry
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import platform.client.gametypes.entities.Object3DSEntity
import platform.client.gametypes.entities.ShaftEntity
import platform.client.gametypes.entities.ShaftShootSFXEntity
import platform.client.gametypes.entities.WeaponCommonEntity
import platform.client.resource.ResourceMetadataRegistry
import platform.client.resource.ResourceStruct

class ShaftResources(resourceMetadataRegistry: ResourceMetadataRegistry, resourceRegistry: ResourceRegistry,
                     object3DSEntity: Object3DSEntity, weaponCommonEntity: WeaponCommonEntity,
                     shaftEntity: ShaftEntity, sfxEntity: ShaftShootSFXEntity
) : ResourceStruct(resourceMetadataRegistry, resourceRegistry)
{
    /**
     * Uses the first entry of the model entity's resource list as the turret model; first() throws
     * when that list is empty, so construction fails for a model entity with no resources.
     */
    val turret3ds by resource<Tanks3DSResource>(object3DSEntity.resource.first().resource)
    val reticle by resource<TextureResource>(shaftEntity.reticle)
    val rotationSound by resource<SoundResource>(weaponCommonEntity.rotationSound)
    /**
     * From here on every asset comes from the shot SFX entity, so changing the shot skin swaps
     * only these, while model, reticle and rotation sound stay tied to their own entities.
     */
    val explosionSound by resource<SoundResource>(sfxEntity.explosionSound)
    val explosionTexture by resource<MultiframeTextureResource>(sfxEntity.explosionTexture)
    val hitMarkTexture by resource<TextureResource>(sfxEntity.hitMarkTexture)
    val muzzleFlashTexture by resource<MultiframeTextureResource>(sfxEntity.muzzleFlashTexture)
    val shotSound by resource<SoundResource>(sfxEntity.shotSound)
    val targetingSound by resource<SoundResource>(sfxEntity.targetingSound)
    val trailTexture by resource<TextureResource>(sfxEntity.trailTexture)
    val zoomModeSound by resource<SoundResource>(sfxEntity.zoomModeSound)
}
