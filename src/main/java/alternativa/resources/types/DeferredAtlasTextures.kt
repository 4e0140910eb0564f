/*
 * Starts one concurrent texture load per atlas in the receiver scope and returns the handles in
 * atlas order.
 */
package alternativa.resources.types

import alternativa.utils.texture.Texture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import projects.tanks.multiplatform.resources.map.types.Atlas

internal suspend fun CoroutineScope.deferredAtlasTextures(
    atlases: List<Atlas>,
    loader: MapResourceLoader,
    resource: MapResource
): List<Deferred<Texture>> {
    // Nothing is awaited here, so the loads run in parallel and callers must await each handle.
    return atlases.map { atlas ->
        async {
            loader.loadTexture(
                resource = resource,
                fileName = atlas.name
            )
        }
    }
}
