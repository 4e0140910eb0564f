/*
 * Delegates lightmap loading to loadLightmaps.
 */
package alternativa.resources.types

import alternativa.resources.Resource

/**
 * Throws ClassCastException unless given a MapResource.
 */
suspend fun MapResourceLoader.loadLightmapsDeferred(mapResource: Resource): MapLightmaps =
    loadLightmaps(mapResource as MapResource)
