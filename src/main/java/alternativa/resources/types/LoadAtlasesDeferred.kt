/*
 * Forwards atlas loading to loadAtlases as a suspend extension.
 */
package alternativa.resources.types

import alternativa.resources.Resource
import projects.tanks.multiplatform.resources.map.types.Atlas

/**
 * Any Resource that is not a MapResource throws ClassCastException at the cast.
 */
suspend fun MapResourceLoader.loadAtlasesDeferrable(
    mapResource: Resource,
    includes: List<Atlas>
): List<LoadedMapTextureAtlas> = loadAtlases(mapResource as MapResource, includes)
