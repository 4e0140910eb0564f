/*
 * Gathers what a battle map needs: the map resource, its prop library dependencies and six skybox
 * textures. load reads ids from the map game type's entities and resolves each one through the
 * metadata registry. It then reuses or creates the matching resource in the resource registry and
 * passes all of them to loadResources in one call before returning the bundle. The returned object
 * only holds references and keeps no loading state of its own.
 */
package alternativa.tanks.battle.map

import alternativa.resources.Resource
import alternativa.resources.ResourceInfo
import alternativa.resources.registry.ResourceRegistry
import alternativa.resources.types.MapResource
import alternativa.resources.types.TextureResource
import platform.client.gametypes.GameType
import platform.client.gametypes.entities.BattleMapEntity
import platform.client.gametypes.entities.MapResourceEntity
import platform.client.resource.ResourceMetadataRegistry
import platform.client.resource.resourceInfo
import platform.client.resource.loadResources
import projects.tanks.multiplatform.battlefield.models.map.SkyboxSides
import projects.tanks.resources.types.PropLibResource

class MapResources(
    val mapResource: MapResource,
    val propLibResources: List<PropLibResource>,
    val skyboxVerticalAxisRotationDegrees: Float,
    val skyboxSides: SkyboxSides
) {
    companion object {
        suspend fun load(
            mapGameType: GameType,
            resourceRegistry: ResourceRegistry,
            resourceMetadataRegistry: ResourceMetadataRegistry
        ): MapResources {
            val mapEntity = mapGameType.getEntity(BattleMapEntity::class)
            val mapResourceMetadata =
                resourceMetadataRegistry.getMapResourceMetadata(mapGameType.getEntity(MapResourceEntity::class).resource)
            // The cast throws ClassCastException if the registry already holds a resource of
            // another type under that id.
            val mapResource = resourceRegistry.getOrCreateResource(mapResourceMetadata.resourceInfo) as MapResource
            // Dependencies without metadata, or that are not prop libraries, are dropped silently,
            // so this list may be shorter than the dependency list or even empty.
            val propLibResources = getDependencies<PropLibResource>(
                mapResourceMetadata.dependencies.toTypedArray(),
                resourceRegistry,
                resourceMetadataRegistry
            )
            val skyboxVerticalAxisRotationDegrees = mapEntity.skyboxVerticalAxisRotationDegrees
            // Unlike the dependencies, each skybox side must resolve: missing metadata throws
            // NullPointerException from the !! in getTextureResource.
            val skyboxSides = SkyboxSides(
                front = getTextureResource(mapEntity.skyboxFrontSide, resourceRegistry, resourceMetadataRegistry),
                back = getTextureResource(mapEntity.skyboxBackSide, resourceRegistry, resourceMetadataRegistry),
                top = getTextureResource(mapEntity.skyboxTopSide, resourceRegistry, resourceMetadataRegistry),
                bottom = getTextureResource(mapEntity.skyboxBottomSide, resourceRegistry, resourceMetadataRegistry),
                left = getTextureResource(mapEntity.skyboxLeftSide, resourceRegistry, resourceMetadataRegistry),
                right = getTextureResource(mapEntity.skyboxRightSide, resourceRegistry, resourceMetadataRegistry)
            )
            // The map, then the prop libraries, then the textures go into one list; one map plus
            // two prop libraries gives nine entries.
            loadResources(
                listOf(mapResource) +
                    propLibResources +
                    listOf(
                        skyboxSides.front,
                        skyboxSides.back,
                        skyboxSides.top,
                        skyboxSides.bottom,
                        skyboxSides.left,
                        skyboxSides.right
                    )
            )
            return MapResources(
                mapResource,
                propLibResources,
                skyboxVerticalAxisRotationDegrees,
                skyboxSides
            )
        }

        /**
         * reified T lets filterIsInstance check the runtime type, and that same filter also
         * removes the nulls left by ids with no metadata.
         */
        private inline fun <reified T> getDependencies(
            ids: Array<Long>,
            resourceRegistry: ResourceRegistry,
            resourceMetadataRegistry: ResourceMetadataRegistry
        ): List<T> =
            ids.map { resourceId ->
                resourceMetadataRegistry.getResourceMetadata(resourceId)?.let {
                    resourceRegistry.getOrCreateResource(it.resourceInfo)
                }
            }.filterIsInstance<T>()

        /**
         * Throws if the metadata is absent or if the resolved resource is not a TextureResource.
         */
        private fun getTextureResource(
            resourceId: Long,
            resourceRegistry: ResourceRegistry,
            resourceMetadataRegistry: ResourceMetadataRegistry
        ): TextureResource = (resourceRegistry.getOrCreateResource(resourceMetadataRegistry.getResourceMetadata(resourceId)!!.resourceInfo) as TextureResource)

        /**
         * Returns the existing resource with the same id when there is one, so repeated ids share
         * one instance; createResource runs only on a miss.
         */
        private fun ResourceRegistry.getOrCreateResource(resourceInfo: ResourceInfo): Resource =
            getResourceOrNull(resourceInfo.id) ?: createResource(resourceInfo)
    }
}
