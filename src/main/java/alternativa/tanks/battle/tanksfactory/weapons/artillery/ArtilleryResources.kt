/*
 * Bundles the assets an artillery weapon needs: the turret model, the turret rotation sound, and
 * the shot effect textures and sounds. Each property is a delegate from ResourceStruct's resource
 * helpers. Each delegate is keyed by a reference taken from one of three entities, so those
 * entities decide what gets fetched.
 */
package alternativa.tanks.battle.tanksfactory.weapons.artillery

import alternativa.resources.registry.ResourceRegistry
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import platform.client.gametypes.entities.ArtillerySfxEntity
import platform.client.gametypes.entities.Object3DSEntity
import platform.client.gametypes.entities.WeaponCommonEntity
import platform.client.resource.ResourceMetadataRegistry
import platform.client.resource.ResourceStruct

class ArtilleryResources(
    resourceMetadataRegistry: ResourceMetadataRegistry,
    resourceRegistry: ResourceRegistry,
    object3DSEntity: Object3DSEntity,
    weaponCommonEntity: WeaponCommonEntity,
    sfxEntity: ArtillerySfxEntity
) : ResourceStruct(resourceMetadataRegistry, resourceRegistry) {
    /**
     * Only the first entry of the entity's resource list is used, and first() throws
     * NoSuchElementException if the list is empty.
     */
    val turret3ds by resource<Tanks3DSResource>(object3DSEntity.resource.first().resource)
    val rotationSound by resource<SoundResource>(weaponCommonEntity.rotationSound)
    val explosionTexture by resource<MultiframeTextureResource>(sfxEntity.explosionTexture)
    val smokeTexture by resource<MultiframeTextureResource>(sfxEntity.smokeTexture)
    /**
     * This is the only optional asset: it uses nullableResource, so it may be absent, while all
     * the others use resource.
     */
    val trailTexture by nullableResource<TextureResource>(sfxEntity.trailTexture)
    val streamTexture by resource<TextureResource>(sfxEntity.streamTexture)
    val flameTexture by resource<TextureResource>(sfxEntity.flameTexture)
    val markTexture by resource<TextureResource>(sfxEntity.markTexture)
    /**
     * Four separate shot sounds are declared, in addition to the far shot sound.
     */
    val shot1Sound by resource<SoundResource>(sfxEntity.shot1Sound)
    val shot2Sound by resource<SoundResource>(sfxEntity.shot2Sound)
    val shot3Sound by resource<SoundResource>(sfxEntity.shot3Sound)
    val shot4Sound by resource<SoundResource>(sfxEntity.shot4Sound)
    val farShotSound by resource<SoundResource>(sfxEntity.farShotSound)
    val explosionSound by resource<SoundResource>(sfxEntity.explosionSound)
    val reloadSound by resource<SoundResource>(sfxEntity.reloadSound)
    val flyBySound by resource<SoundResource>(sfxEntity.flyBySound)
    val chargingSound by resource<SoundResource>(sfxEntity.chargingSound)
}
