/*
 * Open Resource subclass whose suspending load override is empty, so awaiting it returns
 * immediately without doing any work.
 */
package alternativa.resources.types

import alternativa.resources.Resource
import alternativa.resources.ResourceInfo
import alternativa.resources.loader.ResourceDataProvider

open class VideoResource(
    resourceInfo: ResourceInfo,
    dataProvider: ResourceDataProvider
) : Resource(resourceInfo, dataProvider) {

    override suspend fun load() {
    }
}
