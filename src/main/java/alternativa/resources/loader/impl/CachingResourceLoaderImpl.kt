/*
 * Loads a resource file from the local cache when it exists there, and otherwise from the HTTP
 * loader, then stores the downloaded bytes in the cache. A failed cache read is logged, the partly
 * filled data is cleared, and the file is fetched from the server instead.
 */
package alternativa.resources.loader.impl

import alternativa.AlternativaLogger
import alternativa.resources.loader.FileData

class CachingResourceLoaderImpl(
        val resourceFileCache: ResourceFileCache,
        val resourceFileLoader: HttpResourceLoader) : CachingResourceLoader {

    override fun load(resourceId: Long, resourceVersion: Long, fileName: String, result: FileData, attemptNumber: Int) {
        if (resourceFileCache.isFileExists(resourceId, resourceVersion, fileName)) {
            try {
                resourceFileCache.load(resourceId, resourceVersion, fileName, result)
                return
            } catch (e: Throwable) {
                result.data.clear()
                AlternativaLogger.error(this, e)
            }
        }
        // Load from server.
        resourceFileLoader.load(resourceId, resourceVersion, fileName, result, attemptNumber)

        // If store returns null, result.path stays as the HTTP loader left it.
        resourceFileCache.store(resourceId, resourceVersion, fileName, result.data)?.let {
            result.path = it
        }
    }

    override fun invalidateCache(resourceId: Long, resourceVersion: Long, fileName: String) {
        resourceFileCache.delete(resourceId, resourceVersion, fileName)
    }

}
