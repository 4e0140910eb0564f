/*
 * Supplies a resource's file data by taking a pooled byte buffer sized from the file's meta info,
 * filling it through the caching loader and checking the bytes against the meta info's MD5 before
 * passing them to a caller-supplied factory. getResourceData holds the pooled buffer for the whole
 * call and returns it to the pool in finally, once the factory has returned. The factory therefore
 * has to finish reading the FileData inside the call. tryLoadData clears and refills the same
 * FileData on each attempt, and drops the loader and meta info caches between attempts.
 */
package alternativa.resources.loader.impl

import alternativa.AlternativaLogger
import alternativa.buffer.ByteBufferWrapper
import alternativa.resources.ResourceInfo
import alternativa.resources.loader.AbstractResourceDataProvider
import alternativa.resources.loader.FileData
import alternativa.resources.loader.ResourceMetaInfoService
import alternativa.utils.ByteBuffersPool
import com.carrotsearch.hppc.ByteArrayList
import java.security.MessageDigest
import java.util.Arrays
import kotlin.reflect.KClass
import kotlin.text.Charsets

class HttpResourceDataProvider (
        private val resourceInfo: ResourceInfo,
        private val metaInfoService: ResourceMetaInfoService,
        private val resourceLoader: CachingResourceLoader,
        options:Map<KClass<*>, Any>

): AbstractResourceDataProvider(options) {
    companion object {
        const val ATTEMPTS_COUNT = 7
    }

    override fun getFileNames(): List<String> {
        return metaInfoService.getFileNames(resourceInfo.id, resourceInfo.version)
    }

    override suspend fun <T> getResourceData(fileName: String, resourceDataFactory: (FileData) -> T?): T? {

        val fileMetaInfo = metaInfoService.getFileMetaInfo(resourceInfo.id, resourceInfo.version, fileName)
        // Buffer capacity comes from the size recorded in meta info, and the loaders write the
        // file into this array.
        val source = ByteBuffersPool.acquire(fileMetaInfo.size)
        try {
            // The list starts with length 0, so the first load writes from offset zero of the
            // pooled array.
            val list = wrapToArrayList(source, 0)
            val result =  FileData(list)
            val attemptNumber = 1
            tryLoadData(fileName, result, attemptNumber)
            return resourceDataFactory.invoke(result)
        } finally {
            ByteBuffersPool.release(source)
        }
    }

    // Uses the pooled buffer's backing array directly, without copying
    private fun wrapToArrayList(buffer:ByteBufferWrapper, size:Int):ByteArrayList {
        val list = ByteArrayList(0)
        // elementsCount is the logical length, so with size 0 the list is empty while its buffer
        // already spans the whole pooled array.
        list.elementsCount = size
        list.buffer = buffer.source.array()
        return list
    }

    /**
     * Recursive retry: attempts 1 to ATTEMPTS_COUNT (7) load, and the 8th call throws. Each MD5
     * mismatch drops both caches, so the next attempt fetches the file and meta info again.
     */
    private fun tryLoadData(fileName: String, result: FileData, attemptNumber:Int) {
        val resourceId = resourceInfo.id
        val resourceVersion = resourceInfo.version
        if (attemptNumber>ATTEMPTS_COUNT) {
            throw RuntimeException("Cannot load resource file. ResourceId = $resourceId, version = $resourceVersion file = $fileName")
        }
        // Clearing resets the length to zero on the same backing array, so a retried download
        // overwrites a failed one instead of appending to it.
        result.data.clear()

        // The attempt number is passed on so the loader can tell a retry from the first try.
        resourceLoader.load(resourceId, resourceVersion, fileName, result, attemptNumber)
        // Meta info is read again after the load, so after an invalidation the MD5 compared is the
        // freshly fetched one. A null MD5 skips verification, and the data is accepted as loaded.
        val srcMD5 = metaInfoService.getFileMetaInfo(resourceId, resourceVersion, fileName).md5
        if (srcMD5!=null) {
            val etalonMD5 = getMD5Digest(result.data)
            if (!Arrays.equals(etalonMD5, srcMD5)) {
                logMD5Mismatch(fileName, srcMD5, etalonMD5, attemptNumber)
                resourceLoader.invalidateCache(resourceId, resourceVersion, fileName)
                metaInfoService.invalidateCache(resourceId, resourceVersion)
                // The retry runs before this call returns, so a later success leaves the refilled
                // result for getResourceData. A failure on the last attempt propagates as the
                // exception.
                tryLoadData(fileName, result, attemptNumber + 1)
            }
        }

    }

    private fun getMD5Digest(data:ByteArrayList):ByteArray {
        val digest = MessageDigest.getInstance("MD5")
        // Only the first size() bytes are hashed, so the unused tail of the pooled array does not
        // affect the digest.
        digest.update(data.buffer, 0, data.size())
        return digest.digest()
    }

    private fun logMD5Mismatch(fileName: String, originalMD5:ByteArray, downloadedMD5:ByteArray, attemptNumber:Int) {
        val resourceId = resourceInfo.id
        val resourceVersion = resourceInfo.version
        AlternativaLogger.error(this, "MD5 ${String(originalMD5, Charsets.UTF_8)} not equals ${String(downloadedMD5, Charsets.UTF_8)} for attemptNumber = $attemptNumber, resourceId = $resourceId, version = $resourceVersion, file = $fileName,  downloadMD5 = ${Arrays.toString(downloadedMD5)}, originalMD5=${Arrays.toString(originalMD5)}")
    }
}
