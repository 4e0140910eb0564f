/*
 * Gathers everything a hull needs from the game-type entities passed in: armor death coloring and
 * sounds, explosion animations, engine sounds and the hull model. Each value is a property
 * delegated to ResourceStruct's resource or nullableResource helpers, which work with the shared
 * metadata and resource registries.
 */
package alternativa.tanks.battle.tanksfactory

import alternativa.resources.registry.ResourceRegistry
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import platform.client.gametypes.entities.ArmorCommonEntity
import platform.client.gametypes.entities.EngineEntity
import platform.client.gametypes.entities.Object3DSEntity
import platform.client.gametypes.entities.TankExplosionEntity
import platform.client.resource.ResourceMetadataRegistry
import platform.client.resource.ResourceStruct

class HullResources(
        resourceMetadataRegistry: ResourceMetadataRegistry,
        resourceRegistry: ResourceRegistry,
        armorCommonEntity: ArmorCommonEntity,
        tankExplosionEntity: TankExplosionEntity,
        engineEntity: EngineEntity,
        object3DSEntity: Object3DSEntity
): ResourceStruct(resourceMetadataRegistry, resourceRegistry) {

    val deadColoring: TextureResource by resource(armorCommonEntity.deadTankColoring)
    val deathSound: SoundResource by resource(armorCommonEntity.deathSound)
    val criticalDeathSound: SoundResource by resource(armorCommonEntity.criticalDeathSound)

    val explosionTexture: MultiframeTextureResource by resource(tankExplosionEntity.explosionTexture)
    val shockWaveTexture: MultiframeTextureResource by resource(tankExplosionEntity.shockWaveTexture)
    val smokeTexture: MultiframeTextureResource by resource(tankExplosionEntity.smokeTexture)

    val engineIdleSound: SoundResource by resource(engineEntity.engineIdleSound)
    val engineMovingSound: SoundResource by resource(engineEntity.engineMovingSound)
    val engineStartMovingSound: SoundResource by resource(engineEntity.engineStartMovingSound)
    /**
     * Only the engine start and stop-moving sounds use nullableResource and are typed nullable, so
     * code that reads them must handle their absence. Every other property here is non-null.
     */
    val engineStartSound: SoundResource? by nullableResource(engineEntity.engineStartSound)
    val engineStopMovingSound: SoundResource? by nullableResource(engineEntity.engineStopMovingSound)

    /**
     * Only the first entry of the 3DS entity's resource list is used. first() throws if that list
     * is empty.
     */
    val hullResource3DS: Tanks3DSResource by resource(object3DSEntity.resource.first().resource)
}
