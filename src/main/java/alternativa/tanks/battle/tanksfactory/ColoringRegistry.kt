/*
 * Loads the textures named by a game type's ColoringEntity and exposes them through IColoring.
 * getColoring builds a new ColoringResources on each call, waits for it to load, and then wraps it
 * in MyColoring.
 */
package alternativa.tanks.battle.tanksfactory

import alternativa.resources.registry.ResourceRegistry
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.TextureResource
import platform.client.gametypes.GameType
import platform.client.gametypes.entities.ColoringEntity
import platform.client.resource.ResourceMetadataRegistry
import platform.client.resource.ResourceStruct
import tanks.client.html5.lobby.models.garage.coloring.IColoring

class ColoringRegistry(
    private val resourceMetadataRegistry: ResourceMetadataRegistry,
    private val resourceRegistry: ResourceRegistry
) {

    suspend fun getColoring(gameType: GameType): IColoring {
        val coloringEntity = gameType.getEntity(ColoringEntity::class)
        val coloringResources = ColoringResources(resourceMetadataRegistry, resourceRegistry, coloringEntity)
        coloringResources.load()
        return MyColoring(coloringResources)
    }

    /**
     * MyColoring copies both nullable textures once, in its constructor, so they are read only
     * after load has returned. Each getter throws through error when its texture is null, so check
     * isAnimated before calling getAnimatedColoring.
     */
    class MyColoring(resources: ColoringResources) : IColoring {

        private val coloringTexture: TextureResource? = resources.coloring
        private val animatedColoringTexture: MultiframeTextureResource? = resources.animatedColoring

        override fun getColoring() = coloringTexture ?: error("Null coloring")

        override fun getAnimatedColoring() = animatedColoringTexture ?: error("Null animated coloring")

        override fun isAnimated() = animatedColoringTexture != null
    }

    class ColoringResources(
        resourceMetadataRegistry: ResourceMetadataRegistry,
        resourceRegistry: ResourceRegistry,
        coloringEntity: ColoringEntity
    ) : ResourceStruct(resourceMetadataRegistry, resourceRegistry) {

        /**
         * Either entity field may be unset, so both properties are nullable, and MyColoring
         * decides what a missing texture means.
         */
        val coloring: TextureResource? by nullableResource(coloringEntity.coloring)
        val animatedColoring: MultiframeTextureResource? by nullableResource(coloringEntity.animatedColoring)
    }
}
