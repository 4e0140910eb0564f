/*
 * Loads a hull's resources for a game type and lets a caller-supplied factory turn them into
 * HullData. getHullData reads the armor, explosion, engine and 3DS entities and builds one
 * HullResources from them. It suspends until the resources load, then calls the provider with the
 * game type, the resources and the shared TankPartsCache.
 */
package alternativa.tanks.battle.tanksfactory

import alternativa.resources.registry.ResourceRegistry
import alternativa.tanks.models.tank.TankPartsCache
import platform.client.gametypes.GameType
import platform.client.gametypes.entities.ArmorCommonEntity
import platform.client.gametypes.entities.EngineEntity
import platform.client.gametypes.entities.Object3DSEntity
import platform.client.gametypes.entities.TankExplosionEntity
import platform.client.resource.ResourceMetadataRegistry

class HullDataRegistry(
    private val resourceMetadataRegistry: ResourceMetadataRegistry,
    private val resourceRegistry: ResourceRegistry,
    private val tankPartsCache: TankPartsCache
) {
    /**
     * The provider decides the concrete HullData; HoverTankData's constructor, for example, has
     * the matching (GameType, HullResources, TankPartsCache) shape.
     */
    suspend fun getHullData(
        gameType: GameType,
        hullDataProvider: (GameType, HullResources, TankPartsCache) -> HullData
    ): HullData {
        val armorCommonEntity = gameType.getEntity(ArmorCommonEntity::class)
        val tankExplosionEntity = gameType.getEntity(TankExplosionEntity::class)
        val engineEntity = gameType.getEntity(EngineEntity::class)
        val object3DSEntity = gameType.getEntity(Object3DSEntity::class)
        val resources = HullResources(
            resourceMetadataRegistry,
            resourceRegistry,
            armorCommonEntity,
            tankExplosionEntity,
            engineEntity,
            object3DSEntity
        )
        // The provider runs only after load returns, so a constructor such as HoverTankData's can
        // read the resource fields directly.
        resources.load()
        return hullDataProvider(gameType, resources, tankPartsCache)
    }
}
