package alternativa.resources.loader.impl

import alternativa.resources.loader.FileData

interface CachingResourceLoader {

    /**
     * Load resource file.
     *
     * @param resourceId resource id
     * @param resourceVersion resource version
     * @param fileName file name in resource
     * @param result byte array for store data
     * @param attemptNumber number of attempt for load
     */
    fun load(resourceId: Long, resourceVersion: Long, fileName: String, result: FileData, attemptNumber: Int)

    /**
     * Removes the cached copy of a single file of this resource version.
     */
    fun invalidateCache(resourceId: Long, resourceVersion: Long, fileName: String)

}
