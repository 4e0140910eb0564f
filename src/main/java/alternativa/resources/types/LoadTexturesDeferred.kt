/*
 * Delegates texture loading to loadTextures, passing on the libraries Deferred without awaiting it
 * here.
 */
package alternativa.resources.types

import kotlinx.coroutines.Deferred

suspend fun MapResourceLoader.loadTexturesDeferrable(
    libsDeferrable: Deferred<MapResourceLoader.PropLibs>,
    assets: Set<MapResourceLoader.TextureKey>
): List<LoadedMapTextureAtlas> = loadTextures(libsDeferrable, assets)
