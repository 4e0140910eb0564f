/*
 * Declares a bonus's box model, pickup sound and drop-zone texture as resources tied to the given
 * bonus entities, resolved through the two registries handed to the base struct. BonusDataCache
 * calls load() before reading any of these properties.
 */
package alternativa.tanks.battle.tutorial.bonuses

import alternativa.resources.registry.ResourceRegistry
import alternativa.resources.types.SoundResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import platform.client.gametypes.entities.BonusCommonEntity
import platform.client.gametypes.entities.BonusCommonSoundEntity
import platform.client.resource.ResourceMetadataRegistry
import platform.client.resource.ResourceStruct

@Suppress("UNUSED")
class BattleBonusResources(
    resourceMetadataRegistry: ResourceMetadataRegistry,
    resourceRegistry: ResourceRegistry,
    bonusCommonEntity: BonusCommonEntity,
    bonusCommonSoundEntity: BonusCommonSoundEntity
) : ResourceStruct(resourceMetadataRegistry, resourceRegistry) {

    /**
     * Each property is delegated to resource(), keyed by a reference taken from one of the two
     * entities.
     */
    val box: Tanks3DSResource by resource(bonusCommonEntity.boxModel)
    val pickupSound: SoundResource by resource(bonusCommonSoundEntity.pickupSound)
    val dropZoneTexture: TextureResource by resource(bonusCommonEntity.dropZone)
}
