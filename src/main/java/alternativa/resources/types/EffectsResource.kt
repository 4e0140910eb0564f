/*
 * A resource type whose load reports completion at once, without reading anything from its data
 * provider or the cache it is given.
 */
package alternativa.resources.types

import alternativa.resources.Resource
import alternativa.resources.ResourceInfo
import alternativa.resources.loader.ResourceDataProvider
import alternativa.resources.loader.impl.ResourceFileCache

open class EffectsResource(resourceInfo: ResourceInfo,
                           dataProvider: ResourceDataProvider,
                           cache: ResourceFileCache
) : Resource(resourceInfo, dataProvider) {

    /**
     * Finishes loading immediately, so no data is fetched.
     */
    override suspend fun load() {
        completeLoading()
    }

}
