/*
 * Declares every resource the Smoky weapon needs as a typed property, each one delegated to
 * ResourceStruct's resource() with an id taken from an entity. The turret model comes from the
 * weapon's 3DS entity and the rotation sound from the common weapon entity. All shell, smoke,
 * explosion, ricochet and debris assets come from the shot SFX entity. The constructor's entity
 * parameters are not kept as fields; they are read only while the delegates are created.
 */
package alternativa.tanks.battle.tanksfactory.weapons.smoky

import alternativa.resources.registry.ResourceRegistry
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import platform.client.gametypes.entities.Object3DSEntity
import platform.client.gametypes.entities.SmokyShootSFXEntity
import platform.client.gametypes.entities.WeaponCommonEntity
import platform.client.resource.ResourceMetadataRegistry
import platform.client.resource.ResourceStruct

class SmokyResources (
    resourceMetadataRegistry: ResourceMetadataRegistry,
    resourceRegistry: ResourceRegistry,
    object3DSEntity: Object3DSEntity,
    weaponCommonEntity: WeaponCommonEntity,
    sfxEntity: SmokyShootSFXEntity
): ResourceStruct(resourceMetadataRegistry, resourceRegistry) {

    /**
     * Only the first entry of the entity's resource list is used, and an empty list makes first()
     * throw while the object is being constructed.
     */
    val turret3ds: Tanks3DSResource by resource(object3DSEntity.resource.first().resource)
    val shell: Tanks3DSResource by resource(sfxEntity.shell)

    val rotationSound: SoundResource by resource(weaponCommonEntity.rotationSound)

    /**
     * Soot is a single static texture, while the smoke beside it is a multiframe animated texture.
     */
    val sootTexture: TextureResource by resource(sfxEntity.barrelStaticSmokeTexture)
    val smokeTexture: MultiframeTextureResource by resource(sfxEntity.barrelAnimatedSmokeTexture)
    val barrelFireTexture: TextureResource by resource(sfxEntity.barrelFireTexture)
    val barrelFlameTexture: TextureResource by resource(sfxEntity.barrelFlameTexture)

    val shellTexture: TextureResource by resource(sfxEntity.shellTexture)
    val shellTracerTexture: TextureResource by resource(sfxEntity.shellTracerTexture)

    val shellFlightSound: SoundResource by resource(sfxEntity.shellFlightSound)

    val explosionTexture: MultiframeTextureResource by resource(sfxEntity.explosionTexture)
    val criticalHitTexture: MultiframeTextureResource by resource(sfxEntity.criticalHitTexture)
    val explosionMarkTexture: TextureResource by resource(sfxEntity.explosionMarkTexture)

    val shotSound: SoundResource by resource(sfxEntity.shotSound)
    val explosionSound: SoundResource by resource(sfxEntity.explosionSound)

    /**
     * Five ricochet sounds are kept as separate properties alongside one shared ricochet texture.
     */
    val ricochetSound1: SoundResource by resource(sfxEntity.ricochetSound1)
    val ricochetSound2: SoundResource by resource(sfxEntity.ricochetSound2)
    val ricochetSound3: SoundResource by resource(sfxEntity.ricochetSound3)
    val ricochetSound4: SoundResource by resource(sfxEntity.ricochetSound4)
    val ricochetSound5: SoundResource by resource(sfxEntity.ricochetSound5)
    val ricochetTexture: MultiframeTextureResource by resource(sfxEntity.ricochetTexture)

    val crumbsTexture: TextureResource by resource(sfxEntity.crumbsTexture)
    val dustTexture: MultiframeTextureResource by resource(sfxEntity.dustTexture)

}
